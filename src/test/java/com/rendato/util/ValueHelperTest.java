/*
 * Tests ValueHelper, which turns text into values of a named wrapper class or wrapper array and
 * back. parseValueText picks the type from a class name string ending in [] for arrays, with a
 * separator given as a char or a string, while valueToString, valueClassToString and valuesEqual
 * print, name and compare such values. Boolean and unsigned 32-bit ID parsing are checked on their
 * own.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class ValueHelperTest {

    @Test
    void parsesTypedTextAndPrintsItBack() {
        // Integer elements accept hex with 0x, so 0x10 becomes 16; the array prints back in
        // decimal joined by the given separator.
        Object v = ValueHelper.parseValueText("1;0x10", "java.lang.Integer[]", ';');
        assertArrayEquals(new Integer[] {1, 16}, (Integer[]) v);
        assertEquals("java.lang.Integer[]", ValueHelper.valueClassToString(v));
        assertEquals("1;16", ValueHelper.valueToString(v, ";"));
    }

    @Test
    void booleans() throws ParseException {
        // Single letters and whole words in any case both parse: t and YES are true, n is false.
        assertTrue(ValueHelper.parseBoolean("t"));
        assertTrue(ValueHelper.parseBoolean("YES"));
        assertFalse(ValueHelper.parseBoolean("n"));
        assertThrows(ParseException.class, () -> ValueHelper.parseBoolean("maybe"));
        assertThrows(ParseException.class, () -> ValueHelper.parseBoolean(null));
    }

    @Test
    void parseULongIDTakesHexAndUnsigned() throws ParseException {
        assertEquals(255, ValueHelper.parseULongID("0xff"));
        // IDs are read as unsigned 32-bit and stored in an int, so 0xFFFFFFFF and 4294967295 both
        // come out as -1.
        assertEquals(-1, ValueHelper.parseULongID("0xFFFFFFFF"));
        assertEquals(-1, ValueHelper.parseULongID("4294967295"));
        assertThrows(ParseException.class, () -> ValueHelper.parseULongID(null));
    }

    @Test
    void parseValueTextForEachType() {
        // Without a class name the text stays a String.
        assertEquals("x", ValueHelper.parseValueText("x", null, null));
        assertEquals("x", ValueHelper.parseValueText("x", "java.lang.String", null));
        // Integer uses the same unsigned reading, so 4294967295 gives -1.
        assertEquals(-1, ValueHelper.parseValueText("4294967295", "java.lang.Integer", null));
        assertEquals(5L, ValueHelper.parseValueText("5", "java.lang.Long", null));
        assertEquals((short) 3, ValueHelper.parseValueText("3", "java.lang.Short", null));
        assertEquals(1.5, ValueHelper.parseValueText("1.5", "java.lang.Double", null));
        assertEquals(2.5f, ValueHelper.parseValueText("2.5", "java.lang.Float", null));
        assertEquals(Boolean.TRUE, ValueHelper.parseValueText("y", "java.lang.Boolean", null));
        // A bad Boolean here throws NumberFormatException, not the ParseException parseBoolean
        // throws when called alone.
        assertThrows(NumberFormatException.class, () -> ValueHelper.parseValueText("maybe", "java.lang.Boolean", null));
        assertThrows(NumberFormatException.class, () -> ValueHelper.parseValueText("x", "java.lang.Long", null));
        // Primitive names such as int are not accepted.
        assertThrows(IllegalArgumentException.class, () -> ValueHelper.parseValueText("1", "int", null));
    }

    @Test
    void parseValueTextArrays() {
        // Empty items between separators are dropped, so 1,,2 gives two elements.
        assertArrayEquals(new Long[] {1L, 2L}, (Long[]) ValueHelper.parseValueText("1,,2", "java.lang.Long[]", null));
        // Each character of a string separator splits, here space and comma; a class name of just
        // [] means String elements.
        assertArrayEquals(new String[] {"a", "b", "c"}, (String[]) ValueHelper.parseValueText("a b,c", "[]", ", "));
        // A space before [] is allowed, and an empty separator still reads the single element.
        assertArrayEquals(new Short[] {1}, (Short[]) ValueHelper.parseValueText("1", "java.lang.Short []", ""));
        assertArrayEquals(new Double[] {1.0}, (Double[]) ValueHelper.parseValueText("1", "java.lang.Double[]", ','));
        assertArrayEquals(new Float[] {1f}, (Float[]) ValueHelper.parseValueText("1", "java.lang.Float[]", ','));
        assertArrayEquals(new Boolean[] {true, false}, (Boolean[]) ValueHelper.parseValueText("t,f", "java.lang.Boolean[]", ','));
        // Empty text gives an empty String array even for an unknown element class, but any actual
        // element with that class fails.
        assertEquals(0, ((String[]) ValueHelper.parseValueText("", "foo[]", ',')).length);
        assertThrows(IllegalArgumentException.class, () -> ValueHelper.parseValueText("1", "foo[]", ','));
    }

    @Test
    void valueToString() {
        // null prints as the word null, and a single value prints with no separator.
        assertEquals("null", ValueHelper.valueToString(null, ','));
        assertEquals("7", ValueHelper.valueToString(7, ','));
        // With a null separator, array elements are joined by commas and null elements print as
        // null.
        assertEquals("a,null", ValueHelper.valueToString(new String[] {"a", null}, null));
    }

    @Test
    void valuesEqual() {
        assertTrue(ValueHelper.valuesEqual(null, null));
        assertFalse(ValueHelper.valuesEqual(null, 1));
        assertFalse(ValueHelper.valuesEqual(1, null));
        assertTrue(ValueHelper.valuesEqual(1, 1));
        // Values of different classes are not equal even when the numbers match.
        assertFalse(ValueHelper.valuesEqual(1, 1L));
        assertTrue(ValueHelper.valuesEqual(new Integer[] {1}, new Integer[] {1}));
        assertFalse(ValueHelper.valuesEqual(new Integer[] {1}, new Integer[] {2}));
        // Arrays compare element by element but also need the same array class.
        assertFalse(ValueHelper.valuesEqual(new Integer[] {1}, new Object[] {1}));
        assertFalse(ValueHelper.valuesEqual(new Integer[] {1}, 1));
        assertFalse(ValueHelper.valuesEqual(1, new Integer[] {1}));
    }

    @Test
    void valueClassToString() {
        // null has an empty class name.
        assertEquals("", ValueHelper.valueClassToString(null));
        assertEquals("java.lang.Long", ValueHelper.valueClassToString(1L));
    }
}
