package com.rendato.util;

/**
 * This "helper" class Thread services the TimerTasks It sleeps while the queue
 * is empty and when a timer goes off, it fires the timer's task. Prior to
 * firing the task, it removes the timer from the priority queue if it's a
 * one-shot timer, or computes the next execution time and reinserts it into
 * the priority queue if it's a repeating timer.
 */
class TimerThread extends Thread {

    /**
     * This queue contains all the tasks associated with this timer.
     */
    private TaskQueue queue;

    // The timer state, kept outside of the loops to be interrogated.
    String state = NOT_RUNNING;
    
    TimerTaskEx task;
    
    boolean newTasksMayBeScheduled = true;
    
    static String NOT_RUNNING = "Not running";
    static String ENDED = "Ended";
    static String WAITING = "Waiting";
    static String RUNNING = "Firing task";
    static String SYNCH = "Synchronizing task";
    static String CHECKING = "Checking task";
    
    /**
     * Creates a new timer thread.
     */
    TimerThread(TaskQueue queue) {
        this.queue = queue;
    }

    /**
     * The main timer loop. (See class comment.)
     */
    public void run() {
        try {
            mainLoop();
        } finally {
          // Someone killed this Thread, behave as if Timer cancelled
          synchronized (queue) {
              newTasksMayBeScheduled = false;
              queue.clear(); // Eliminate obsolete references
          }
        }
    }

    /**
     * The main loop of the timer thread
     */
    private void mainLoop() {
        // Any Throwable, including an interrupt during wait, restarts the loop. Only the break on
        // a permanently empty queue ends it.
        while (true) {
            // main timer loop
            try {
                task = null;
                // protect timer queue during manipulations
                boolean taskFired;
                synchronized (queue) {
                    // wait while the queue is empty and new tasks may still
                    // be scheduled
                    while (queue.isEmpty() && newTasksMayBeScheduled) {
                        //#DEBUG
                        state = WAITING;

                        // wait releases the queue lock so other threads can change the queue. The
                        // condition is checked again after every wake-up.
                        queue.wait();
                    }
                    // This is reached with an empty queue only after newTasksMayBeScheduled has
                    // become false.
                    if (queue.isEmpty())
                        break; // Queue is empty and will forever remain; die

                    // Buffer all necessary data for the next task execution
                    // !!operation should be atomic!!
                    task = queue.getMin();
                    taskFired = false;

                    //#DEBUG
                    state = SYNCH;

                    long currentTime;
                    long executionTime;
                    // Locks are taken queue first, then task. TimerTaskEx.cancel never holds its
                    // task lock while locking the list.
                    synchronized(task) {
                        //#DEBUG
                        state = CHECKING;

                        if (task.state == TimerTaskEx.CANCELLED) {
                            queue.removeMin();
                            continue; // was cancelled, continue with main loop
                        }
                        // milis since 1/1/1970
                        currentTime = System.currentTimeMillis(); 
                        executionTime = task.nextExecutionTime;

                        // The assignment is intended: taskFired records whether the head is due.
                        if (taskFired = executionTime <= currentTime) {

                            // Fixed-delay (negative period) counts from now: period -500 with now
                            // 10200 gives 10700. Fixed-rate counts from the scheduled time: period
                            // 500 with scheduled 10000 gives 10500, even when it fires late.
                            if (task.period == 0) {
                                // Non-repeating, remove
                                queue.removeMin();
                                task.state = TimerTaskEx.EXECUTED;

                            } else {
                                // Repeating task, reschedule
                                queue.rescheduleMin(
                                    task.period < 0 ? currentTime - task.period
                                                    : executionTime + task.period);
                            }
                        }
                    }
                    // task not yet due; wait until it is
                    if (!taskFired) {
                        state = WAITING;
                        // The wait is positive because the task is not yet due. An early wake-up
                        // repeats the loop with the current head.
                        queue.wait(executionTime - currentTime);
                    }
                }
                // Go execute the task
                if (taskFired) {

                    //#DEBUG
                    state = RUNNING;

                    try {
                        // The task runs outside the queue lock, so it can schedule or cancel
                        // tasks. Its exceptions are printed and the timer keeps going.
                        task.run();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // ignore and restart the loop
                continue;
            }
        }
        // oops, breaks the main loop, tell everyone we are dead
        state = ENDED;
        return;
    }

}
