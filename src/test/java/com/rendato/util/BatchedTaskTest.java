/*
 * Checks that BatchedTask, for every TimerType value, runs only the most recently submitted task
 * once its delay passes, and runs nothing after stopTask.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class BatchedTaskTest {

    private static final int DELAY = 300;

    @ParameterizedTest
    @EnumSource(BatchedTask.TimerType.class)
    void onlyLastTaskRunsOnce(BatchedTask.TimerType type) throws Exception {
        Queue<String> ran = new ConcurrentLinkedQueue<>();
        BatchedTask task = new BatchedTask(type, DELAY);
        for (String name : List.of("1", "2", "3"))
            task.runTask(() -> ran.add(name));
        // Three delays leave room for the pending run to finish before the queue is read.
        Thread.sleep(DELAY * 3);
        assertEquals(List.of("3"), List.copyOf(ran));
    }

    @ParameterizedTest
    @EnumSource(BatchedTask.TimerType.class)
    void stopTaskRunsNone(BatchedTask.TimerType type) throws Exception {
        Queue<String> ran = new ConcurrentLinkedQueue<>();
        BatchedTask task = new BatchedTask(type, DELAY);
        task.runTask(() -> ran.add("1"));
        // Stopping before the delay expires drops the pending task.
        task.stopTask();
        Thread.sleep(DELAY * 2);
        assertEquals(List.of(), List.copyOf(ran));
    }
}
