/*
 * Checks the hashing helpers in Hash. Scalars of each primitive type map onto the int hash, and
 * number arrays combine element hashes in order. Object arrays and lists XOR their elements'
 * hashCode values, so order does not matter and nulls are skipped. Each array and list form also
 * takes a length, where -1 or a length past the end means the whole data.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;
import java.util.function.IntUnaryOperator;

import org.junit.jupiter.api.Test;

class HashTest {

    /** whole array, then the length fallbacks (-1, too long) and a length of 1 */
    private static void assertRange(int whole, int first, int full, IntUnaryOperator part) {
        assertEquals(whole, full);
        assertEquals(whole, part.applyAsInt(-1));
        assertEquals(whole, part.applyAsInt(9));
        assertEquals(first, part.applyAsInt(1));
    }

    @Test
    void equalDataHashesAlike() {
        assertEquals(Hash.hashCode(new int[] {1, 2}), Hash.hashCode(new int[] {1, 2}));
        // A list and an array holding the same strings in another order hash alike, since object
        // hashes are combined with XOR.
        assertEquals(Hash.hashCode(List.of("a", "b")), Hash.hashCode(new Object[] {"b", "a"}));
    }

    @Test
    void scalars() {
        assertEquals(0x9e3779b9, Hash.hashCode(1));
        assertEquals(Hash.hashCode(5), Hash.hashCode(5L));
        assertEquals(Hash.hashCode(5), Hash.hashCode((short) 5));
        assertEquals(Hash.hashCode(5), Hash.hashCode((byte) 5));
        assertEquals(Hash.hashCode(65), Hash.hashCode('A'));
        assertEquals(Float.floatToIntBits(1.5f), Hash.hashCode(1.5f));
        // A double hashes as its long bit pattern, while a float is just its int bits, as the line
        // above shows.
        assertEquals(Hash.hashCode(Double.doubleToLongBits(1.5)), Hash.hashCode(1.5));
        // These match Boolean.hashCode for true and false.
        assertEquals(1231, Hash.hashCode(true));
        assertEquals(1237, Hash.hashCode(false));
    }

    @Test
    void numberArraysHashInOrderWithRangeFallbacks() {
        int i1 = Hash.hashCode(1);
        // The expected hash of {1, 2} is built the way the arrays chain it: hash(1) is the running
        // value, 2 is added to it, and the sum is hashed again.
        int i12 = Hash.hashCode(i1 + 2);
        // Reversing the elements changes the result, so number arrays are order sensitive.
        assertNotEquals(i12, Hash.hashCode(new int[] {2, 1}));
        int[] i = {1, 2};
        // Each integral array type, long included, yields the same value as int[] for the same
        // small numbers.
        assertRange(i12, i1, Hash.hashCode(i), n -> Hash.hashCode(i, n));
        byte[] b = {1, 2};
        assertRange(i12, i1, Hash.hashCode(b), n -> Hash.hashCode(b, n));
        short[] s = {1, 2};
        assertRange(i12, i1, Hash.hashCode(s), n -> Hash.hashCode(s, n));
        long[] l = {1, 2};
        assertRange(i12, i1, Hash.hashCode(l), n -> Hash.hashCode(l, n));
        int f1 = Hash.hashCode(1f);
        float[] f = {1, 2};
        // Float and double arrays chain the same way, but the next element is added as a float or
        // double before hashing.
        assertRange(Hash.hashCode(f1 + 2f), f1, Hash.hashCode(f), n -> Hash.hashCode(f, n));
        int d1 = Hash.hashCode(1.0);
        double[] d = {1, 2};
        assertRange(Hash.hashCode(d1 + 2.0), d1, Hash.hashCode(d), n -> Hash.hashCode(d, n));
        // A null array hashes to 0.
        assertEquals(0, Hash.hashCode((int[]) null));
    }

    @Test
    void objectsXorWithoutOrderSkippingNulls() {
        // The null in the middle adds nothing, so the expected result is just the two strings
        // XORed.
        int ab = "a".hashCode() ^ "b".hashCode();
        Object[] o = {"a", null, "b"};
        assertRange(ab, "a".hashCode(), Hash.hashCode(o), n -> Hash.hashCode(o, n));
        List<String> c = List.of("a", "b");
        assertRange(ab, "a".hashCode(), Hash.hashCode(c), n -> Hash.hashCode(c, n));
        // Equal elements cancel under XOR, so a pair of the same string gives 0.
        assertEquals(0, Hash.hashCode(new Object[] {"a", "a"}));
        assertEquals(0, Hash.hashCode((List<?>) null));
    }
}
