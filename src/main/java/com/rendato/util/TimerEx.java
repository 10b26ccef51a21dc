package com.rendato.util;

/**
 * A timer that runs TimerTaskEx tasks on its own background thread, once or
 * repeatedly. Its tasks are kept in a TaskQueue, which a TimerThread services.
 */
public class TimerEx {

    /**
     * The tasks of this timer, ordered on nextExecutionTime.
     */
    private TaskQueue queue = new TaskQueue();

    /**
     * The thread that fires the tasks of the queue.
     */
    private TimerThread thread = new TimerThread(queue);

    /**
     * Creates a new timer and starts its thread.
     */
    public TimerEx() {
        thread.start();
    }

    /**
     * Schedules the task to run once after the delay.
     *
     * @param task
     *            the task to schedule
     * @param delay
     *            delay in msec before the task runs
     * @throws IllegalStateException
     *             if the task was already scheduled or cancelled, or the
     *             timer was cancelled
     */
    public void schedule(TimerTaskEx task, long delay) {
        sched(task, System.currentTimeMillis() + delay, 0);
    }

    /**
     * Schedules the task to run repeatedly with a fixed delay, first after
     * the delay and then period msec after each run started.
     *
     * @param task
     *            the task to schedule
     * @param delay
     *            delay in msec before the first run
     * @param period
     *            time in msec between runs
     * @throws IllegalStateException
     *             if the task was already scheduled or cancelled, or the
     *             timer was cancelled
     */
    public void schedule(TimerTaskEx task, long delay, long period) {
        // TimerThread reads a negative period as fixed-delay.
        sched(task, System.currentTimeMillis() + delay, -period);
    }

    /**
     * Schedules the task to run repeatedly at a fixed rate, first after the
     * delay and then every period msec counted from the first scheduled time.
     *
     * @param task
     *            the task to schedule
     * @param delay
     *            delay in msec before the first run
     * @param period
     *            time in msec between runs
     * @throws IllegalStateException
     *             if the task was already scheduled or cancelled, or the
     *             timer was cancelled
     */
    public void scheduleAtFixedRate(TimerTaskEx task, long delay, long period) {
        sched(task, System.currentTimeMillis() + delay, period);
    }

    /**
     * Puts the task in the queue to run at time, with the period as
     * TimerTaskEx keeps it.
     */
    private void sched(TimerTaskEx task, long time, long period) {
        // Locks are taken queue first, then task, as TimerThread does.
        synchronized (queue) {
            if (!thread.newTasksMayBeScheduled)
                throw new IllegalStateException("Timer already cancelled.");

            synchronized (task) {
                if (task.state != TimerTaskEx.VIRGIN)
                    throw new IllegalStateException(
                        "Task already scheduled or cancelled");
                task.nextExecutionTime = time;
                task.period = period;
                task.state = TimerTaskEx.SCHEDULED;
            }

            queue.add(task);
            // The thread may be waiting for a later head; wake it to wait
            // for this task instead.
            if (queue.getMin() == task)
                queue.notify();
        }
    }

    /**
     * Terminates this timer: no more tasks can be scheduled, the scheduled
     * ones are discarded and the timer thread ends. A task that is running
     * finishes its run.
     */
    public void cancel() {
        synchronized (queue) {
            thread.newTasksMayBeScheduled = false;
            queue.clear();
            queue.notify();  // In case queue was already empty.
        }
    }

}
