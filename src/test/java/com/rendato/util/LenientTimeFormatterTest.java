/*
 * Checks that LenientTimeFormatter parses loosely typed times against a SimpleDateFormat pattern,
 * filling in the parts the text leaves out, and reports the rewritten text when parsing still
 * fails.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LenientTimeFormatterTest {

    /**
     * Parses with a US locale pattern and prints the result as 24 hour time, so only the time of
     * day is compared.
     */
    private static String parse(String pattern, String text) throws ParseException {
        LenientTimeFormatter f = new LenientTimeFormatter(new SimpleDateFormat(pattern, Locale.US));
        return new SimpleDateFormat("HH:mm:ss").format((Date) f.stringToValue(text));
    }

    @Test
    void strictTextParsesAsItIs() throws ParseException {
        assertEquals("22:30:15", parse("h:mm:ss a", "10:30:15 PM"));
    }

    @Test
    void missingAmPmSecondsAndSpaceAreFilledIn() throws ParseException {
        // Missing AM/PM defaults to AM and missing seconds to zero, so 10:30 gives 10:30:00, while
        // a lone p counts as PM.
        assertEquals("10:30:00", parse("h:mm:ss a", "10:30"));
        assertEquals("22:30:00", parse("h:mm:ss a", "10:30p"));
        assertEquals("22:00:00", parse("h:mm:ss a", "10 PM"));
        // An empty minute field between two colons becomes 00, so 10::5 PM gives 22:00:05.
        assertEquals("22:00:05", parse("h:mm:ss a", "10::5 PM"));
    }

    @Test
    void leadingAmPmAndPatternDelimiter() throws ParseException {
        // The pattern's leading a and its dot separator are followed: 3 alone gives 03:00 in the
        // morning, PM 3 gives 15:00.
        assertEquals("03:00:00", parse("a h.mm", "3"));
        assertEquals("15:00:00", parse("a h.mm", "PM 3"));
    }

    @Test
    void garbageThrowsNamingReformattedText() {
        ParseException e = assertThrows(ParseException.class, () -> parse("h:mm:ss a", "xyz"));
        // When parsing fails, the message ends with the text as rewritten, here with AM appended.
        assertTrue(e.getMessage().endsWith("LenientTimeFormatter reformatted text: 'xyz AM'"), e.getMessage());
    }
}
