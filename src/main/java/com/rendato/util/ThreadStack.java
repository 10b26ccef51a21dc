package com.rendato.util;

/**
 * This is a helper class to dump out stack traces for the current thread.
 */
public class ThreadStack {

    private static final String pre  = "\n===== ThreadStack trace =====";
    private static final String post = "=======================";
    private static final String info = "\n=== ThreadStack trace info ==";

    /**
     * Constructing this object prints the calling thread's stack to standard error.
     */
    public ThreadStack() {
        dump();
    }

    /**
     * Constructor that it will just allow the class to be sub-classed
     * without having to print anything.
     */
    public ThreadStack(boolean nodump) {
    }

    public ThreadStack(String extraInfo) {
        dump(extraInfo);
    }

    /**
     * Just dumps the stack trace for this thread.
     */
    public static void dump() {
        // A new exception captures this thread's stack
        new Exception(pre).printStackTrace();
        System.err.println(post);
    }

    /**
     * Dumps the stack trace for this thread, plus a String of extra info
     */
    public static void dump(String extraInfo) {
        // The extra info block is printed before the trace, and both go to System.err.
        System.err.println(info + "\n" + extraInfo + "\n");
        dump();
    }

}
