package com.rendato.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.text.DateFormatter;

/**
 * Description:
 * Formatter for Time ('hh:mm:ss') values.
 *
 *
 */

public class LenientTimeFormatter extends DateFormatter
{
    // default delimiter used when the pattern doesn't define another one
    private static final char DEFAULT_DELIM_CHAR = ':';
    private static final String DEFAULT_DELIM = ":";

    /**
     * Constructs a DateFormatter that formats and parses dates using the default
     * TimeStyle.SHORT (no seconds) date style.
     */
    public LenientTimeFormatter()
    {
        // Uses the default locale's SHORT time style, which has no seconds field.
        super( DateFormat.getTimeInstance(DateFormat.SHORT) );
    }

    /**
     * Constructs a DateFormatter that formats and parses time using the provided
     * DateFormt
     */
    public LenientTimeFormatter( DateFormat timeFormat )
    {
        super( timeFormat );
    }

    /**
     * Parses a time String
     * @param text the String to parse
     * @throws ParseException if the specified text can not be parsed
     * @return the corresponding Object
     */
    public Object stringToValue(String text) throws ParseException
    {
        Object retObj = null;

        try
        {
            // The strict parse runs first. The lenient reshaping below only runs when it fails.
            retObj = super.stringToValue(text);
        }
        catch (Exception ex)
        {
            // Exceptions other than ParseException are dropped, and the method then returns null.
            if (ex instanceof ParseException)
            {
                try
                {
                    // if we have the proper parse-exception
                    // try and re-parse the string with a more lenient parsing
                    Format f = getFormat();

                    // With no format to parse with, the raw text is returned instead of a date.
                    if( f != null )
                    {
                        // if the format type is SimpleDateFormat
                        // try to see if we are missing AM/PM and/or seconds
                        if( f instanceof SimpleDateFormat )
                        {
                            SimpleDateFormat df = (SimpleDateFormat) f;
                            String pattern = df.toPattern();
                            String delimiterStr = DEFAULT_DELIM;
                            char delimiter = DEFAULT_DELIM_CHAR;
                            int ampmIndex = pattern.indexOf('a');

                            // see if we have AM/PM symbol included in the pattern
                            if( ampmIndex >= 0 )
                            {
                                // see if we are missing AM/PM in our text
                                // get list of ampm symbols.
                                DateFormatSymbols dfs =
                                    df.getDateFormatSymbols();
                                String[] ampmStr = dfs.getAmPmStrings();

                                // See if we can find an ampm value in the text
                                // otherwise we'll insert the default into the text
                                // Note:assumes symbols are prefix of symbols in AmPmStrings
                                int index = -1;
                                // Symbols are matched case-insensitively. Only the first character
                                // of each symbol is searched for, and the loop stops at the first
                                // symbol found.
                                String uText = text.toUpperCase();

                                for ( int i =0; i< ampmStr.length && index < 0; i++ )
                                {
                                    // try and match symbol in text
                                    String u = ampmStr[i].toUpperCase();
                                    index = uText.indexOf( u.charAt(0) );

                                    if ( index >= 0 )
                                    {
                                        int len = u.length();

                                        while ( len >  1 )
                                        {
                                            // This shrinks the match until a prefix of the symbol
                                            // matches. With AM/PM symbols, "10:30p" finds 'P' at
                                            // 5, and "PM" does not fit, so len drops to 1. The
                                            // text becomes "10:30PM", and the next step makes it
                                            // "10:30 PM".
                                            if ( uText.regionMatches( true, index, u, 0, len ) )
                                                break;
                                            else
                                                len--;
                                        }

                                        // reformat the string if not a complete match
                                        if ( len != u.length() )
                                            text = text.substring(0, index) +
                                                u + // uppercase string here
                                                text.substring( index+len );
                                    }
                                }

                                // If we matched with a missing space, let's add it in there.
                                if ( index > 0 )
                                {
                                    // Inserts a space when the symbol directly follows a digit or
                                    // other non-space character.
                                    if ( index > 0 &&
                                        ! Character.isWhitespace( text.charAt(index-1) ) )
                                        text = text.substring(0, index ) +
                                            " " +
                                            text.substring(index);
                                }
                                // if AMPM isn't part of the string we need to find the
                                // default for locale to add to the text.
                                else if ( index < 0 )
                                {
                                    // add to front if first in pattern otherwise at the end
                                    if ( ampmIndex == 0 )
                                    {
                                        // insert a space if the pattern has one after the AMPM symbol
                                        boolean useSpace = Character.isWhitespace( pattern.charAt( 1 ) );
                                        // Text with no symbol gets the first locale symbol. With
                                        // "h:mm a" in an English locale, "10:30" becomes "10:30
                                        // AM".
                                        text = ampmStr[0] +
                                            ( useSpace ? " " : "" ) + // add space if needed
                                            text;
                                    }
                                    else
                                        text = text + " " + ampmStr[0];
                                }
                            }

                            // if we get this far, this is what we have (fingers crossed)
                            //  - full HH:MM:SS string or OK just HH or HH:MM
                            // now let's
                            // - get the delimeter character from the formatter
                            // - then see if there are enough digits otherwise
                            //   pad with 00's.

                            // find the last hour field in the pattern
                            int dIndex = pattern.lastIndexOf('h');

                            // Hour letters are tried in the order h, H, k, K, and the last
                            // occurrence of the first letter found is used.
                            if (dIndex < 0)
                            {
                                dIndex = pattern.lastIndexOf('H');

                                if (dIndex < 0)
                                {
                                    dIndex = pattern.lastIndexOf('k');

                                    if (dIndex < 0)
                                        dIndex = pattern.lastIndexOf('K');
                                }
                            }

                            // use the character after the hour field as the delimiter
                            // unless it is the default delimiter or whitespace
                            if (dIndex >= 0 && dIndex < (pattern.length() - 1) &&
                                DEFAULT_DELIM_CHAR != pattern.charAt(dIndex + 1) &&
                                !Character.isWhitespace(pattern.charAt(dIndex + 1)))
                            {
                                // The delimiter is escaped because String.split takes a regular
                                // expression. For example, '.' becomes "\." so it does not match
                                // every character. The default ':' needs no escaping.
                                delimiter = pattern.charAt(dIndex + 1);
                                delimiterStr = new String(new char[]{ '\\', delimiter});
                            }

                            // find the first digit, the beginning of the time part
                            int firstDigit = -1;

                            for (int i = 0; i < text.length(); i++)
                            {
                                if (Character.isDigit(text.charAt(i)))
                                {
                                    firstDigit = i;
                                    break;
                                }
                            }

                            if( firstDigit >= 0 ) // we found a digit
                            {
                                // find the end of the time part
                                int space = text.indexOf(' ', firstDigit);

                                if (space < 0)
                                    space = text.length();

                                // re-construct the time string so that we know we have the correct
                                // number of delimeters in the string
                                StringBuffer buf = new StringBuffer(20);
                                buf.append(text.substring(0, firstDigit));
                                // The number of pattern fields sets how many time fields are
                                // expected. For example, "h:mm:ss a" split on ":" gives "h", "mm"
                                // and "ss a", which is three fields.
                                String[] pFields = pattern.split(delimiterStr);
                                String timeStr = text.substring(firstDigit, space);
                                // The time text runs from the first digit to the next space.
                                // String.split drops trailing empty fields, so "10:" yields one
                                // field and is then padded.
                                String[] tFields = timeStr.split(delimiterStr);

                                // copy over the actual time string
                                for (int i = 0; i < tFields.length; i++)
                                {
                                    if (i > 0)
                                        buf.append(delimiter);

                                    // Empty inner fields become zero, so "10::30" is rebuilt as
                                    // "10:0:30".
                                    if (tFields[i].length() == 0)
                                        buf.append("0");
                                    else
                                        buf.append(tFields[i]);
                                }

                                // pad with pattern date field
                                for (int i = 0; i < (pFields.length - tFields.length); i++)
                                {
                                    buf.append(delimiter);
                                    buf.append("0"); // 0 out remaining section
                                }

                                // Missing fields are padded with zeros, and anything after the
                                // time is kept. With "h:mm:ss a", "10 PM" becomes "10:0:0 PM".
                                text = buf.toString() + text.substring(space);
                            }
                        }

                        // try again to let's see if this format up for the
                        // new text format.
                        retObj = super.stringToValue( text );
                    }
                    else
                    {
                        // no format to parse with, hand back the text
                        return text;
                    }
                }
                catch (ParseException pe)
                {
                    // get the original message
                    String message = pe.getMessage();
                    // The offset refers to the reformatted text, not the caller's original input.
                    int errorOffset = pe.getErrorOffset();

                    // append the original string to the original excption
                    String retMess = message + ". LenientTimeFormatter" +
                        " reformatted text: '" + text + "'";

                    // throw a more descriptive pe
                    ParseException throwPe = new ParseException( retMess, errorOffset );
                    throw throwPe;
                }
            }
        }

        return retObj;
    }
}
