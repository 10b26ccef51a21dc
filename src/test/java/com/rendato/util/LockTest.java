/*
 * Tests Lock, a reentrant lock whose state can be listed for all locks through getLockState,
 * together with its toString, its debug mode that records the locker's stack, and the SSOLock
 * static wrapper, which also appears in that listing.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.rendato.util.sso.SSOLock;

class LockTest {

    @Test
    void lockStateListsEachLockOnce() {
        Lock held = new Lock(), free = new Lock();
        held.lock();
        String state = Lock.getLockState();
        // Both the held and the free lock appear, each followed by a newline.
        assertTrue(state.contains(held + "\n"), state);
        assertTrue(state.contains(free + "\n"), state);
        held.unlock();
    }

    @Test
    void toStringWhileTheOwnerUnlocks() throws Exception {
        Lock lock = new Lock("busy");
        // Locks and unlocks repeatedly on another thread, so toString runs while ownership keeps
        // changing and must still show the name each time.
        Thread other = new Thread(() -> {
            for (int i = 0; i < 200_000; i++) {
                lock.lock();
                lock.unlock();
            }
        });
        other.start();
        while (other.isAlive())
            assertTrue(lock.toString().contains("busy"));
        other.join();
    }

    @Test
    void nestsExcludesAndWaits() throws Exception {
        Lock lock = new Lock("job");
        lock.lock();
        // The owner locks a second time without blocking; it then takes two unlocks to free the
        // lock.
        assertTrue(lock.tryLock());
        boolean[] seen = new boolean[3];
        Thread other = new Thread(() -> {
            // Another thread fails tryLock, may not unlock a lock it does not own, then blocks in
            // lock.
            seen[0] = lock.tryLock();
            assertThrows(IllegalMonitorStateException.class, lock::unlock);
            lock.lock();
            seen[1] = true;
            lock.unlock();
        });
        other.start();
        // Waits up to about 5 seconds for the other thread to park inside lock.
        for (int i = 0; other.getState() != Thread.State.WAITING; i++) {
            assertTrue(i < 500);
            Thread.sleep(10);
        }
        lock.unlock();
        // After one of the two unlocks the lock is still held and the other thread still waits.
        assertTrue(lock.isLocked());
        assertEquals(Thread.State.WAITING, other.getState());
        lock.unlock();
        other.join(5000);
        assertFalse(seen[0]);
        assertTrue(seen[1]);
        assertThrows(IllegalMonitorStateException.class, lock::unlock);
    }

    @Test
    void debugStackAndSSOLock() {
        Lock.setDebug(true);
        try {
            // With debug on, toString names the class and number and lists the locking thread's
            // stack, indented by four spaces.
            Lock lock = new Lock(LockTest.class, 7);
            lock.lock();
            assertTrue(lock.toString().contains("LockTest: 7 LOCKED by "));
            assertTrue(lock.toString().contains("\n    com.rendato.util.LockTest.debugStackAndSSOLock("));
            lock.unlock();
        } finally {
            Lock.setDebug(false);
        }
        SSOLock.lock();
        // SSOLock nests as well: after two locks and one unlock it still shows as held by this
        // thread.
        SSOLock.lock();
        SSOLock.unlock();
        assertTrue(Lock.getLockState().contains("SSOLock LOCKED by " + Thread.currentThread().getName()));
        SSOLock.unlock();
        assertTrue(Lock.getLockState().contains("SSOLock NOT LOCKED"));
        assertThrows(IllegalMonitorStateException.class, SSOLock::unlock);
    }
}
