/*
 * Provides null checks: a plain test, and a guard that rejects a missing argument with an
 * IllegalArgumentException naming it.
 */
package com.hp.autopassj.common.util;

/**
 * Null checks for objects.
 */
public final class NullUtils {

	private NullUtils() {
	}

	/**
	 * @param argObject the object to test
	 * @return true if the object is null
	 */
	public static boolean isNull(Object argObject) {
		return argObject == null;
	}

	/**
	 * Checks that a required value is present.
	 *
	 * @param argValue the value
	 * @param argName  the name of the value, used in the exception message
	 * @throws IllegalArgumentException if the value is null
	 */
	public static void checkForValue(Object argValue, String argName) throws IllegalArgumentException {
		if (argValue == null) {
			// For argName "licence" the message reads "licence must not be null".
			throw new IllegalArgumentException(argName + " must not be null");
		}
	}
}
