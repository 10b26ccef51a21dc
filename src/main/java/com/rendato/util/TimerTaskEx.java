package com.rendato.util;

/**
 * TimerTask implementation that is a GenericNode, so it can be kept in a TaskQueue.
 */
public abstract class TimerTaskEx extends GenericNode implements Runnable {
    /**
     * Timer state; one of VIRGIN, SCHEDULED, EXECUTED, or CANCELLED.
     */
    protected int state = VIRGIN;
    /** TimerTaskEx has never been scheduled. */
    protected static final int VIRGIN = 0;
    /** TimerTaskEx is scheduled for execution. */
    protected static final int SCHEDULED = 1;
    /** TimerTaskEx has been executed. */
    protected static final int EXECUTED = 2;
    /** TimerTaskEx has been cancelled. */
    protected static final int CANCELLED = 3;
    /**
     * Next execution time for task, in the time base of
     * System.currentTimeMillis.
     */
    long nextExecutionTime;
    /**
     * Periodic task interval, in msec. Zero means non-repeating.
     * Negative means fixed-delay, positive means fixed-rate.
     */
    long period = 0;

    /**
     * Creates a new timer task.
     */
    protected TimerTaskEx() {
    }

    // This method is overriden by subclass
    public abstract void run();

    /**
     * Cancels this timer task.
     * @return true if the task was scheduled; false otherwise.
     */
    public boolean cancel() {
        boolean result = false;
        synchronized(this) {
            // Only a task in SCHEDULED state reports true. The state becomes CANCELLED from any
            // state, so a later cancel returns false.
            result = (state == SCHEDULED);
            state = CANCELLED;
        }

        // The task lock is released before listP is locked, so this method never holds both.
        // TimerThread locks the queue first and then the task.
        if (result && this.listP != null) {
            // remove self from queue
            synchronized (listP) {
                remove();
            }
        }

        return result;
    }

    /**
     * Returns the scheduled execution time of the most recent
     * actual execution of this task.  (If this method is invoked
     * while task is running, the returned time is the scheduled
     * execution time of the current run, not the previous run.)
     * <p>
     * This method is typically invoked from within a
     * task's run method, to determine whether the current
     * execution of the task is sufficiently timely to warrant
     * performing the scheduled activity:
     * <pre>
     *   public void run() {
     *       if (System.currentTimeMillis() - scheduledExecutionTime() <= MAX_TARDINESS)
     *           ...;
     *   }
     * </pre>
     * @return The most recent execution time of this task, in the
     *         time base of the <tt>System.currentTimeMillis</tt> method.
     */
    public long scheduledExecutionTime() {
        synchronized(this) {
            // nextExecutionTime has already moved past the run when the task fires. Fixed-rate
            // with period 1000 and next 6000 gives 6000 - 1000 = 5000. Fixed-delay with period
            // -1000 and next 6000 gives 6000 + (-1000) = 5000.
            return (period < 0 ? nextExecutionTime + period
                               : nextExecutionTime - period);
        }
    }

    public long getNextExecutionTime() {
    	return this.nextExecutionTime;
    }
}
