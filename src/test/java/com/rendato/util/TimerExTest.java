/*
 * Tests TimerEx and TimerTaskEx with one-shot, fixed-rate and fixed-delay tasks on a single timer.
 * A latch counting three task events lets the test wait; the times the tasks record are checked
 * after the timer is cancelled.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class TimerExTest {

    /**
     * Wraps a lambda as a TimerTaskEx, so the body gets the task itself for scheduledExecutionTime
     * and cancel.
     */
    static TimerTaskEx task(Consumer<TimerTaskEx> body) {
        return new TimerTaskEx() {
            public void run() {
                body.accept(this);
            }
        };
    }

    @Test
    void runsOnceAtRateAndWithDelayUntilCancelled() throws Exception {
        TimerEx timer = new TimerEx();
        CountDownLatch done = new CountDownLatch(3);
        List<Long> rate = new ArrayList<>(), delay = new ArrayList<>();
        long[] at = new long[2];
        boolean[] cancelled = new boolean[1];
        Thread[] worker = new Thread[1];
        // Records its worker thread and scheduled time; it is the last of the three latch events.
        TimerTaskEx late = task(t -> {
            worker[0] = Thread.currentThread();
            at[1] = t.scheduledExecutionTime();
            done.countDown();
        });
        timer.schedule(late, 300);
        // Scheduled after the 300 ms task but due at 20 ms, it must run first, so tasks are
        // ordered by due time.
        timer.schedule(task(t -> at[0] = System.currentTimeMillis()), 20);
        TimerTaskEx rateTask = task(t -> {
            rate.add(t.scheduledExecutionTime());
            if (rate.size() == 3) {
                cancelled[0] = t.cancel();
                done.countDown();
            }
        });
        // Fixed rate: scheduled times step by exactly 15 ms however long runs take, and the third
        // run cancels the task.
        timer.scheduleAtFixedRate(rateTask, 10, 15);
        timer.schedule(task(t -> {
            delay.add(t.scheduledExecutionTime());
            if (delay.size() == 2) {
                t.cancel();
                done.countDown();
            }
            // Sleeping 30 ms in the body shows that fixed delay counts from the end of a run, so
            // the second scheduled time trails the first by at least 30.
            ThreadUtils.sleep(30);
        }), 10, 10);
        // A task already scheduled cannot be scheduled again.
        assertThrows(IllegalStateException.class, () -> timer.schedule(late, 10));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        timer.cancel();
        // Cancelling the timer ends its worker thread, taken from the late task.
        worker[0].join(5000);
        assertFalse(worker[0].isAlive());
        // the early task, scheduled after the late one, did not wait for it
        assertTrue(at[0] > 0 && at[0] < at[1]);
        assertEquals(List.of(15L, 15L), List.of(rate.get(1) - rate.get(0), rate.get(2) - rate.get(1)));
        assertEquals(3, rate.size());
        assertTrue(cancelled[0]);
        // A second cancel on the same task returns false.
        assertFalse(rateTask.cancel());
        assertTrue(delay.get(1) - delay.get(0) >= 30);
        assertEquals(2, delay.size());
        // A cancelled timer rejects new tasks.
        assertThrows(IllegalStateException.class, () -> timer.schedule(task(t -> {}), 0));
    }
}
