/*
 * Offers null-tolerant string tests, trimming, number parsing and literal splitting; the parsers
 * trim the text first and report failure as -1 instead of throwing.
 */
package com.hp.autopassj.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Null-safe helpers for strings.
 */
public final class StringUtils {

	/**
	 * A leading decimal number, e.g. "5.15" in "5.15.0-91-generic".
	 */
	private static final Pattern LEADING_NUMBER = Pattern.compile("^[+-]?\\d+(\\.\\d+)?");

	private StringUtils() {
	}

	/**
	 * @param argValue the string to test
	 * @return true if the string is null
	 */
	public static boolean isNull(String argValue) {
		return argValue == null;
	}

	/**
	 * @param argValue the string to test
	 * @return true if the string is null, empty or only whitespace
	 */
	public static boolean isNullOrWhitespace(String argValue) {
		// A string of only spaces or tabs counts as empty, since trim removes them.
		return argValue == null || argValue.trim().isEmpty();
	}

	/**
	 * Trims like {@link String#trim()}, so every character up to and including
	 * the space (among them '\0') is removed from both ends.
	 *
	 * @param argValue the string to trim, may be null
	 * @return the trimmed string, or null for null
	 */
	public static String trimText(String argValue) {
		return argValue == null ? null : argValue.trim();
	}

	/**
	 * @param argValue the text of an integer
	 * @return its value, or -1 when the text is null or not an integer
	 */
	public static int getIntegerValue(String argValue) {
		// "-1" also parses to -1, the same as the failure result; surrounding spaces are trimmed,
		// so " 42 " gives 42.
		if (argValue != null) {
			try {
				return Integer.parseInt(argValue.trim());
			} catch (NumberFormatException e) {
				// not an integer
			}
		}
		return -1;
	}

	/**
	 * @param argValue the text of a long
	 * @return its value, or -1 when the text is null or not a long
	 */
	public static long getLongValue(String argValue) {
		if (argValue != null) {
			try {
				// Out-of-range text such as "9223372036854775808" throws NumberFormatException and
				// so also gives -1.
				return Long.parseLong(argValue.trim());
			} catch (NumberFormatException e) {
				// not a long
			}
		}
		return -1L;
	}

	/**
	 * Reads the decimal number a text starts with, so that a version such as
	 * "10.0.19045" or "5.15.0-91-generic" gives 10.0 or 5.15.
	 *
	 * @param argValue the text
	 * @return the number, or -1 when the text is null or does not start with a
	 *         number
	 */
	public static float getFloatValue(String argValue) {
		if (argValue != null) {
			Matcher matcher = LEADING_NUMBER.matcher(argValue.trim());
			// The ^ anchor makes find succeed only at the start: "v5" gives -1 and "-3.5x" gives
			// -3.5.
			if (matcher.find()) {
				try {
					return Float.parseFloat(matcher.group());
				} catch (NumberFormatException e) {
					// not a number
				}
			}
		}
		return -1.0f;
	}

	/**
	 * Splits a string at every occurrence of a literal delimiter (not a regular
	 * expression). Trailing empty parts are dropped, as {@link String#split}
	 * does.
	 *
	 * @param argValue     the string to split
	 * @param argDelimiter the delimiter
	 * @return the parts; an empty array for a null string, the whole string when
	 *         the delimiter is null or empty
	 */
	public static String[] split(String argValue, String argDelimiter) {
		if (argValue == null) {
			return new String[0];
		}
		// An empty delimiter would split between every character, so the whole string is returned
		// instead.
		if (argDelimiter == null || argDelimiter.isEmpty()) {
			return new String[] { argValue };
		}
		// Pattern.quote makes "." split only at dots: "a..b." gives "a", "" and "b", and the
		// trailing empty part is dropped.
		return argValue.split(Pattern.quote(argDelimiter));
	}
}
