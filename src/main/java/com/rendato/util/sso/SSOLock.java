package com.rendato.util.sso;

import com.rendato.util.Lock;

/**
 * Lock to be used by sso components that must be locked.
 *
 */
public class SSOLock
{

    /**
     * One static lock shared by every caller of lock() and unlock().
     */
    private static Lock lockInstance = new Lock(SSOLock.class,null);

    public static void lock()
    {
        lockInstance.lock();
    }

    public static void unlock()
    {
        lockInstance.unlock();
    }

}
