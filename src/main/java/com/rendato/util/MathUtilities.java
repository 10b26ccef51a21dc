package com.rendato.util;

/**
 * Description:
 *      To hold utility functions of a numerical nature. Mostly math stuff.
 *
 *
 */

public class MathUtilities
{
    // if we get a value more than the maximum
    // then just return the value unrounded
    private static final double OVERFLOW_TEST = Long.MAX_VALUE;
    /**
     * Factors for the default precision are cached so round(value) does not call Math.pow each
     * time.
     */
    private static int defaultPrecision;
    private static int precisionFactor;
    private static double roundFactor;

    /*==============================================================*/
    /*==============================================================*/
    /*  - put some of the variables in to cached statics so we can
    /*      reuse them a lot without recalculating them each call.
    /*==============================================================*/
    /*==============================================================*/
    static
    {
        setDefaultPrecision( 3 );
    }

    // sets some of the static variables based on the precision
    public static void setDefaultPrecision( int precision )
    {
        // Only precisions from 1 to 6 are accepted. Anything else is ignored and the previous
        // settings stay.
        if( precision > 0 &&
            precision <= 6 )
        {
            defaultPrecision = precision;
            roundFactor = calculateRoundFactor( precision );
            precisionFactor = calculatePrecisionFactor( precision );
        }
    }

    public static int getDefaultPrecision()
    {
        return defaultPrecision;
    }

    private static double calculateRoundFactor( int precision )
    {
        // Half a unit in the last kept digit. For precision 2 this is 5 * 10^-3 = 0.005.
        return 5 * Math.pow( 10, -1 * ( precision + 1 ) );
    }

    private static int calculatePrecisionFactor( int precision )
    {
        // For precision 2 this is 100, which shifts two decimals left of the point.
        return (int)Math.pow( 10, precision );
    }


    /**
     * Rounds a floating-point value.  Uses the default precision set.
     *
     * @param value The value that should be rounded.
     * @return double The rounded value.
     */
    public static double round( double value )
    {
        return round( value, defaultPrecision );
    }

    /**
     * Rounds a floating-point value and rounded to a user-specified number of
     * significant decimals digits.
     *
     * @param value The value that should be rounded.
     * @param precision The number of significant digits expected in the
     *                  returned value.
     * <p> examples:
     * 5.11234 with precision 2 returns a 5.11
     * 1.1234 with precision 2 returns a 1.12
     * .0134 with precision 2 returns a 0.01
     * 435.123 with precision 2 returns a 435.12
     * 106.568 with precision 2 returns a 106.57
     * 10450.78 with precision 2 returns a 10450.78
     * 1.0e+20 with precision 2 returns a 1.0e+20
     * 1000.0 with precision 2 returns a 1000.0
     * <p>
     *
     * @return double The rounded value.
     */
    public static double round(double value, int precision)
    {
        double rf;
        int pf;

        // Above Long.MAX_VALUE the long cast below cannot hold the value, so it is returned
        // unrounded. For example, 1.0e+20 comes back unchanged.
        if( value > OVERFLOW_TEST )
            return value;

        // if the the default precision then used cached values
        if( precision == defaultPrecision )
        {
            rf = roundFactor;
            pf = precisionFactor;
        }
        else
        {
            // calculate on the fly
            rf = calculateRoundFactor( precision );
            // For 106.568 at precision 2, (106.568 + 0.005) * 100 = 10657.3. The long cast
            // truncates this to 10657, and dividing by 100 gives 106.57. A negative value is
            // rounded by its magnitude and gets its sign back, so -106.568 gives -106.57.
            pf = calculatePrecisionFactor( precision );
        }

        // to round the value to 2 digits (for example) we
        // move it to the left 2 places, round it to the
        // nearest integer and then move it back to the right 2 places. A value whose scaled
        // magnitude the long cannot hold, such as 1.0e+17 at precision 3, is returned unrounded.
        if( Math.abs( value ) * pf > OVERFLOW_TEST )
            return value;
        return Math.signum(value) * (long)((Math.abs(value) + rf) * pf)/pf;
    }
}
