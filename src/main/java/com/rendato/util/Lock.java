package com.rendato.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * Mutex lock with debugging support. This lock is reentrant, i.e. the same lock can be locked multiple times by the
 * same thread without blocking. It must be unlocked an equal number of times to unlock it. The debugging support is
 * enabled via a boolean flag which is read when the lock is acquired. All locks are tracked, and their state can be
 * listed for analyzing lock contention.
 *
 *
 */

public class Lock
{
    // Maps instances of this class to themselves. Access is
    // synchronized on the map itself.
    // Be sure to add new locks to this collection!
    private static IdentityReferenceMap allLocks = new IdentityReferenceMap(ReferenceMap.WEAK, ReferenceMap.WEAK);

    /**
     * This is read when a lock is first acquired. A lock taken while it is off has no stack trace
     * in toString.
     */
    private static boolean debugOn = false;

    public static void setDebug(boolean debug)
    {
        debugOn = debug;
    }

    public static boolean getDebug()
    {
        return debugOn;
    }

    public static String getLockState()
    {
        StringBuffer sb = new StringBuffer();

        synchronized(allLocks)
        {
            // Locks are listed in owner-name order. The map finds each lock again from the exact
            // name object placed in the list, a fresh copy per lock, as locks may share a name.
            IdentityHashMap lookupMap = new IdentityHashMap();
            ArrayList lockList = new ArrayList(allLocks.size());
            Iterator iter = allLocks.values().iterator();

            while(iter.hasNext())
            {
                Lock lock = (Lock)iter.next();

                // Null values are skipped.
                if (lock != null)
                {
                    String name = new String(lock.getOwnersName());
                    lookupMap.put(name, lock);
                    lockList.add(name);
                }
            }

            Collections.sort(lockList);

            for(int i = 0; i < lockList.size(); i++)
            {
                String nextName = (String) lockList.get(i);
                sb.append(lookupMap.get(nextName)).append("\n");
            }
        }

        return sb.toString();
    }

    private Class ownersClass = null;
    private Object ownersID = null;
    private Thread lockOwner = null;
    private int nestCount = 0;
    private Throwable lockST = null; // Only set when debugOn is true

    public Lock()
    {
        this(null, null);
    }

    public Lock(Object ownersID)
    {
        this(null, ownersID);
    }

    public Lock(Class ownersClass, Object ownersID)
    {
        this.ownersClass = ownersClass;
        this.ownersID = ownersID;

        synchronized(allLocks)
        {
            // Every lock registers itself here so that getLockState can list it.
            allLocks.put(this, this);
        }
    };

    /**
     * Tries to acquire this lock without blocking. If the current thread already owns this lock then it is acquired
     * and the result is true.
     *
     * @return True if this lock has been acquired.
     */
    public synchronized boolean tryLock()
    {
        boolean gotLock = false;

        // A free lock can be taken by any thread, which then becomes the owner with a nest count
        // of 1.
        if(nestCount == 0)
        {
            lockOwner = Thread.currentThread();
            nestCount = 1;
            gotLock = true;

            if(debugOn)
            {
                // Captures the acquiring thread's stack for toString.
                lockST = new Throwable();
            }
        }
        else if(Thread.currentThread() == lockOwner)
        {
            // Must be reentrant. Allow the current thread to re-lock this lock.
            nestCount++;
            gotLock = true;
        }

        return gotLock;
    }

    /**
     * Locks the lock, blocking forever if necessary.
     *
     */
    public synchronized void lock()
    {
        // lock holds this object's monitor, and wait releases it so that unlock from the owning
        // thread can get in.
        while(!tryLock())
        {
            try
            {
                // Interrupts and all other throwables are ignored, and the loop tries again, so a
                // thread cannot be interrupted out of lock().
                wait();
            }
            catch(Throwable e)
            {
                // Catch everything. Ignore.
            }
        }
    }

    /**
     * Unlocks the lock.
     *
     * @throws IllegalMonitorStateException
     *     If the lock is not locked by current thread.
     */
    public synchronized void unlock()
        throws IllegalMonitorStateException
    {
        if(Thread.currentThread() == lockOwner)
        {
            nestCount--;

            if(nestCount == 0)
            {
                lockOwner = null;
                lockST = null;
                // Only one waiter can take the lock, so waking one is enough. The woken thread
                // tries again in its loop.
                notify();
            }
            else if(nestCount < 0)
            {
                throw new IllegalMonitorStateException("Lock extra unlocked: " + this);
            }
        }
        else
        {
            // This also covers unlocking a free lock, because lockOwner is then null.
            throw new IllegalMonitorStateException("Thread does not own lock: " + this);
        }
    }

    /**
     * Returns true if this lock is locked.
     *
     * @return True if the lock is locked.
     */
    public boolean isLocked()
    {
        return lockOwner != null;
    }

    // Synchronized like unlock, so the owner cannot be cleared between the check and its name.
    public synchronized String toString()
    {
        StringBuffer sb = new StringBuffer();

        if(isLocked())
        {
            sb.append("* Lock (").
                append(Integer.toHexString(System.identityHashCode(this))).
                append("): ").
                append(getOwnersName()).
                append(" LOCKED by ").
                append(lockOwner.getName());

            if(lockST != null)
            {
                StackTraceElement[] steArray = lockST.getStackTrace();

                for(int i = 0; i < steArray.length; i++)
                {
                    sb.append("\n    ").append(steArray[i].toString());
                }
            }
        }
        else
        {
            sb.append("  Lock (").
                append(Integer.toHexString(System.identityHashCode(this))).
                append("): ").
                append(getOwnersName()).
                append(" NOT LOCKED");
        }

        return sb.toString();
    }

    public String getOwnersName()
    {
        String name = null;

        if(ownersClass != null)
        {
            // Uses the class name without its package. For example, com.rendato.util.Foo with
            // owner ID 7 gives "Foo: 7".
            String className = ownersClass.getName();
            int dot = className.lastIndexOf('.');

            if(dot >= 0)
            {
                className = className.substring(dot + 1);
            }

            name = className;
        }

        // A class alone gives its short name, an ID alone gives the ID's toString, and with
        // neither the name is "Unknown Owner".
        if(name == null && ownersID == null)
        {
            name = "Unknown Owner";
        }
        else if(name != null && ownersID != null)
        {
            name += ": " + ownersID;
        }
        else if(ownersID != null)
        {
            name = ownersID.toString();
        }

        return name;
    }
}
