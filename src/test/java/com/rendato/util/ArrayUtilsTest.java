/*
 * Checks how ArrayUtils formats int, long, double and object arrays as braces with comma-separated
 * items, and their hexadecimal forms. It also checks conversions between primitive arrays and
 * lists, and first-match index lookup.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ArrayUtilsTest {

    @Test
    void printsAndConvertsArrays() {
        int[] ia = {3, -1};
        assertEquals("{3,-1}", ArrayUtils.toString(ia));
        // Negative values print as two's complement bits, so -1 as an int is eight f digits and as
        // a long sixteen.
        assertEquals("{0x3,0xffffffff}", ArrayUtils.toHexString(ia));
        assertEquals(List.of(3, -1), ArrayUtils.asList(ia));
        // A list of Long values converts to an int array, and asLongArray below takes Integer
        // values the other way.
        assertArrayEquals(ia, ArrayUtils.asIntArray(List.of(3L, -1L)));
        assertEquals(1, ArrayUtils.indexOf(ia, -1));
    }

    @Test
    void printing() {
        // A null array prints as empty braces, while toString of a null Object below gives an
        // empty string.
        assertEquals("{}", ArrayUtils.toString((int[]) null));
        assertEquals("{-1}", ArrayUtils.toString(new long[] {-1}));
        assertEquals("{0xffffffffffffffff}", ArrayUtils.toHexString(new long[] {-1}));
        assertEquals("{}", ArrayUtils.toHexString((long[]) null));
        assertEquals("{1.5}", ArrayUtils.toString(new double[] {1.5}));
        // List items are formatted by their own type: Integer 255 gives 0xff, Long -1 gives
        // sixteen f digits, and a String stays as it is.
        assertEquals("{0xff,0xffffffffffffffff,x}", ArrayUtils.toHexString(List.of(255, -1L, "x")));
        assertEquals("{}", ArrayUtils.toHexString((List<?>) null));
    }

    @Test
    void toStringOfObjectDispatchesOnType() {
        assertEquals("", ArrayUtils.toString((Object) null));
        assertEquals("{1,2}", ArrayUtils.toString((Object) new int[] {1, 2}));
        assertEquals("{3}", ArrayUtils.toString((Object) new long[] {3}));
        assertEquals("{0.5}", ArrayUtils.toString((Object) new double[] {0.5}));
        assertEquals("{a,null}", ArrayUtils.toString((Object) new String[] {"a", null}));
        byte[] b = {1};
        // A byte array is not formatted as a list; the expected result is its default Object
        // toString.
        assertEquals(b.toString(), ArrayUtils.toString((Object) b));
        // A non-array value is printed as its plain text.
        assertEquals("7", ArrayUtils.toString((Object) 7));
    }

    @Test
    void conversionsAndIndexOf() {
        long[] la = {5, 6, 5};
        assertEquals(List.of(5L, 6L, 5L), ArrayUtils.asList(la));
        assertArrayEquals(la, ArrayUtils.asLongArray(List.of(5, 6, 5)));
        // With duplicates the first index wins: 5 sits at 0 and 2, so the result is 0.
        assertEquals(0, ArrayUtils.indexOf(la, 5));
        assertEquals(-1, ArrayUtils.indexOf(la, 7));
        assertEquals(-1, ArrayUtils.indexOf((long[]) null, 5));
        assertEquals(0, ArrayUtils.indexOf(new int[] {5, 5}, 5));
        assertEquals(-1, ArrayUtils.indexOf(new int[] {5}, 7));
        assertEquals(-1, ArrayUtils.indexOf((int[]) null, 5));
    }
}
