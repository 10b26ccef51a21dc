/*
 * Checks the time separator chosen for each locale and the line layout printed by
 * DateTimeUtils.main.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateTimeUtilsTest {

    @Test
    void separatorOfColonAndPeriodLocales() {
        assertEquals(":", DateTimeUtils.getTimeSeperator(Locale.US));
        // The Finnish locale uses a period where US English uses a colon.
        assertEquals(".", DateTimeUtils.getTimeSeperator(Locale.forLanguageTag("fi")));
    }

    @Test
    void mainPrintsDefaultThenOneLinePerLocaleThenItalian() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // main writes to System.out, so its output is captured in a buffer and the old stream is
        // restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            DateTimeUtils.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String[] lines = out.toString().split("\\R");
        Locale[] locs = Locale.getAvailableLocales();
        // The lines are the default separator, then one line per available locale made of its
        // separator, a space and its country, then a final colon line, hence the locale count plus
        // two.
        assertEquals(locs.length + 2, lines.length);
        assertEquals(DateTimeUtils.DEFAULT_TIME_SEPERATOR, lines[0]);
        assertEquals(DateTimeUtils.getTimeSeperator(locs[0]) + " " + locs[0].getCountry(), lines[1]);
        assertEquals(":", lines[lines.length - 1]);
    }
}
