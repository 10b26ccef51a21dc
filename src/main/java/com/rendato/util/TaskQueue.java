package com.rendato.util;

/**
 * This class represents a timer task queue:  a list of TimerTaskEx
 * ordered on nextExecutionTime, which is shared with a TimerThread.
 */
class TaskQueue extends GenericList {

    /**
     * Number of tasks in the priority queue.
     */
    int getSize() {
        return size();
    }

    /**
     * Adds a new task to the priority queue.
     */
    void add(TimerTaskEx newTimer) {
        // Insert. Find the first timerTask with a nextExecutionTime 
        // that is after the task to be inserted.
        TimerTaskEx timer,
                    prevTimer = null;
        // The <= walks past tasks due at the same time, so a new task goes after existing ones
        // with an equal nextExecutionTime and equal-time tasks run in insertion order.
        for (timer = (TimerTaskEx) getHead();
             timer != null && (timer.nextExecutionTime <= newTimer.nextExecutionTime);
             timer = (TimerTaskEx) timer.getNext()) {
             prevTimer = timer; 
        }

        // Insert before timerTask that is later than the one being inserted or
        // insert at end
        if (prevTimer == null) {
            // prevTimer is null when the list is empty or the head is due later than newTimer, so
            // newTimer becomes the new head.
            addHead(newTimer);
        } else {
            newTimer.add(prevTimer);
        }
    }

    /**
     * Return the next task to execute.  If the queue is empty, return null.
     */
    TimerTaskEx getMin() {
        // add keeps the list sorted by ascending nextExecutionTime, so the head is the earliest
        // task.
        return (TimerTaskEx) getHead();
    }

    /**
     * Remove head of the priority queue.
     */
    void removeMin() {
        removeHead();
    }

    /**
     * Sets the nextExecutionTime associated with the head task to the
     * specified value, and adjusts priority queue accordingly.
     * 
     * @param newTime
     *            the new nextExecutionTime value
     */
    void rescheduleMin(long newTime) {
        // The head is unlinked before its time changes and is then re-inserted through add, so it
        // lands in sorted position. The queue must not be empty.
        TimerTaskEx headTimer = (TimerTaskEx) removeHead();
        headTimer.nextExecutionTime = newTime;
        add(headTimer);
    }

    /**
     * Returns true if the priority queue contains no elements.
     */
    boolean isEmpty() {
        return size() == 0;
    }

	/**
     * Removes all elements from the priority queue.
	 */
	void clear() {
        while (removeHead() != null) {
        }
	}

    //################################################
    //#            DEBUG STUFF BELOW                 #
    //################################################

    /**
     * Returns the contents of the TimerQueue for display
     * 
     * @param html
     *            boolean; true if representation is in HTML; false if
     *            plain-text
     */
    public String toString(boolean html) {

        String EMPTY = "";
        final String LI = html ? "<li>" : EMPTY;
        final String ELI = html ? "</li>" : "\n";

        StringBuffer buf = new StringBuffer();

        // Header
        buf.append(html ? "<b>" : "");
        buf.append("Number of queued tasks : ");
        buf.append(html ? "</b>" : "");

        buf.append(size());

        buf.append(html ? "<br>" : "\n");

        // List start
        buf.append(html ? "<ol>" : EMPTY);

        // List items
        for (TimerTaskEx timerTask = (TimerTaskEx) getHead(); timerTask != null; timerTask = (TimerTaskEx) timerTask.getNext()) {
            buf.append(LI);
            buf.append(timerTask.toString());
            buf.append(ELI);
        }

        // List end
        buf.append(html ? "</ol>" : EMPTY);

        return buf.toString();

    }

}
