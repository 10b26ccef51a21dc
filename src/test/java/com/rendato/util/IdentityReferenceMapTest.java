/*
 * Tests a map that compares keys by identity and holds keys or values weakly or strongly, as
 * chosen by its two constructor arguments.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class IdentityReferenceMapTest {

    @Test
    void keepsEqualKeysApart() {
        // Weak keys and hard values; the keys stay reachable through the local variables a and b.
        IdentityReferenceMap map = new IdentityReferenceMap(ReferenceMap.WEAK, ReferenceMap.HARD);
        String a = new String("k"), b = new String("k");
        map.put(a, 1);
        map.put(b, 2);
        map.put(a, 3);
        assertEquals(2, map.size());
        assertEquals(3, map.get(a));
        assertEquals(2, map.get(b));
        // A third string equal to the keys but a different object finds nothing.
        assertNull(map.get("k"));
        assertEquals(2, map.remove(b));
        assertFalse(map.containsKey(b));
        List<String> changing = new ArrayList<>();
        map.put(changing, 4);
        // Changing the list alters its equals and hashCode, yet lookup still succeeds because only
        // identity counts.
        changing.add("x");
        assertEquals(4, map.get(changing));
    }

    @Test
    void dropsCollectedEntries() throws InterruptedException {
        IdentityReferenceMap map = new IdentityReferenceMap(ReferenceMap.HARD, ReferenceMap.WEAK);
        Object key = new Object();
        map.put(key, new Object());
        // Weakly held values vanish once collected; the loop calls gc up to 200 times, 10 ms
        // apart, until size reaches zero.
        for (int i = 0; map.size() > 0; i++) {
            assertTrue(i < 200);
            System.gc();
            Thread.sleep(10);
        }
        assertTrue(map.values().isEmpty());
    }
}
