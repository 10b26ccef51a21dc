/*
 * Checks the stack and thread dump helpers by capturing what they print to System.err or
 * System.out, and that ThreadUtils.sleep returns early when the thread is interrupted.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ThreadStackTest {

    /**
     * Swaps System.err or System.out for an in-memory stream while r runs and restores the old
     * stream in finally, so a failing run still leaves output where it was.
     */
    private static String capture(boolean err, Runnable r) {
        PrintStream old = err ? System.err : System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(buf, true);
        if (err) System.setErr(ps); else System.setOut(ps);
        try {
            r.run();
        } finally {
            if (err) System.setErr(old); else System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    void dumpNamesTheCallingMethod() {
        String out = capture(true, () -> ThreadStack.dump("extra info"));
        int info = out.indexOf("extra info"), trace = out.indexOf("ThreadStack trace =====");
        // The caller's text is printed before the trace header.
        assertTrue(info >= 0 && trace > info, out);
        assertTrue(out.contains("dumpNamesTheCallingMethod"), out);
    }

    @Test
    void threadDumpNamesThisThreadAndMethod() {
        String out = capture(false, ThreadUtils::dumpAllThreadStacks);
        assertTrue(out.contains("Full thread dump"), out);
        assertTrue(out.contains('"' + Thread.currentThread().getName() + '"'), out);
        assertTrue(out.contains("threadDumpNamesThisThreadAndMethod"), out);
    }

    @Test
    void interruptEndsSleepEarly() {
        // Setting the interrupt flag first makes the 10 second sleep end at once; the check allows
        // 5 seconds, and any message goes to the captured err stream.
        Thread.currentThread().interrupt();
        long t0 = System.nanoTime();
        capture(true, () -> ThreadUtils.sleep(10_000));
        assertTrue(System.nanoTime() - t0 < 5_000_000_000L);
    }
}
