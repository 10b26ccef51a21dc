/*
 * Checks rounding to a number of decimal places and the setter for the default precision.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MathUtilitiesTest {

    @Test
    void roundsToTheDefaultOrAGivenPrecision() {
        MathUtilities.setDefaultPrecision(3);
        // Setting 0 or 7 leaves the default at 3, as the check below confirms.
        MathUtilities.setDefaultPrecision(0);
        MathUtilities.setDefaultPrecision(7);
        assertEquals(3, MathUtilities.getDefaultPrecision());
        assertEquals(1.235, MathUtilities.round(1.23456));
        assertEquals(106.57, MathUtilities.round(106.568, 2));
        assertEquals(-106.57, MathUtilities.round(-106.568, 2));
        assertEquals(-1.0, MathUtilities.round(-1.0, 2));
        assertEquals(-1.235, MathUtilities.round(-1.23456));
        // A value far too large for its fraction to matter comes back unchanged.
        assertEquals(1.0e20, MathUtilities.round(1.0e20, 2));
    }
}
