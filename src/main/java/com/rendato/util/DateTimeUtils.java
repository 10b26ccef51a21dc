package com.rendato.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtils {
	/**
	 * time seperator of the system default locale.
	 */
	public static final String DEFAULT_TIME_SEPERATOR;

	/** : */
	private static final char COL_TIME_SEPERATOR = ':';

	/** period seperator used by some locales */
	private static final char PERIOD_TIME_SEPERATOR = '.';

	/* note that COL_TIME_SEPERATOR is first and is also the fallback */
	private static final char[] KNOWN_TIME_SEPERATORS = {
			COL_TIME_SEPERATOR, PERIOD_TIME_SEPERATOR };

	// computed after KNOWN_TIME_SEPERATORS has been initialized
	static {
		// Moving this block above the array declaration would make getTimeSeperator loop over a
		// null array and fail class initialization.
		DEFAULT_TIME_SEPERATOR = getTimeSeperator();
	}

	/**
	 * @return system time seperator as determined by system locale.
	 */
	public static String getTimeSeperator()
	{
		return getTimeSeperator(Locale.getDefault());
	}

	/**
	 * (Other characters _may_ be used; the ones checked for are KNOWN_TIME_SEPERATORS)
	 * @param l
	 * @return the time seperator for the specified locale
	 */
	public static String getTimeSeperator(Locale l)
	{
		// SHORT style is used because its pattern holds the hour and minute separator.
		DateFormat df = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, l);
		char returnChar = COL_TIME_SEPERATOR; //default
		if (df instanceof SimpleDateFormat) {
			SimpleDateFormat sdf = (SimpleDateFormat) df;

			String pattern = sdf.toLocalizedPattern();
			// ':' is tried first, so a pattern containing both ':' and '.' yields ':'.
			for (char ch : KNOWN_TIME_SEPERATORS) {
				if (pattern != null && pattern.indexOf(ch) >= 0)
				{ returnChar = ch; break; }
			}
		}
		else {
			String name = df!=null ? df.getClass().getName() : "NULL";
			System.out.println("TimeUtils.getTimeSeperator: defaulting for "
					+ l.getCountry() + " DateFormat is a " + name);
		}
		// Falls back to ':' when the format is not a SimpleDateFormat or the pattern holds neither
		// known character.
		return new String(new char[] { returnChar });
	}

	/** Prints the seperator for the default locale, for every available
	 * locale and for Italian.
	 * @param args not used
	 */
	public static void main(String[] args) {
		//for the system locale:
		System.out.println(DEFAULT_TIME_SEPERATOR);

		Locale[] locs =  Locale.getAvailableLocales();

		for (Locale l: locs)
		{
			System.out.println(getTimeSeperator(l) + " " + l.getCountry());
		}

		System.out.println(  getTimeSeperator(java.util.Locale.ITALIAN)  );

	} //main

} //class
