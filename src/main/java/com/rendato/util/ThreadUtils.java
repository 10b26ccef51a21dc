/*
 * Prints a thread dump to standard output and offers a sleep that swallows interruption. Each
 * thread gets a header line with its quoted name, daemon flag, priority, id and lowercase state,
 * then one indented line per stack frame.
 */
package com.rendato.util;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Provides utility methods.
 */
public class ThreadUtils {

  public static void dumpAllThreadStacks() {
    System.out.println();
    System.out.println(new Date() + ": Full thread dump");
    // One snapshot of every live thread; threads started after this call are not shown.
    Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
    Iterator iter = map.entrySet().iterator();
    while (iter.hasNext()) {
        Map.Entry e = (Map.Entry) iter.next();
        Thread t = (Thread) e.getKey();
        StackTraceElement[] ste = (StackTraceElement[]) e.getValue();
        
        System.out.println();
        System.out.print('"');
        System.out.print(t.getName());
        System.out.print('"');
        if (t.isDaemon()) {
            System.out.print(" daemon");
        }
        System.out.print(" prio=");
        System.out.print(t.getPriority());
        System.out.print(" tid=");
        System.out.print(t.getId());
        System.out.print(' ');
        System.out.println(t.getState().toString().toLowerCase());
        
        for (int i=0; i<ste.length; ++i) {
            System.out.print("        at ");
            System.out.println(ste[i]);
        }
    }
  }
  
  public static void sleep(int millis) {
    // Any Throwable, including interruption, is printed and the method returns early without
    // rethrowing.
    try {
      Thread.sleep(millis);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

}
