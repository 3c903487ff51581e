/*
 * A single static guard that fails fast with an IllegalArgumentException naming the missing value;
 * any non-null value passes, empty strings included.
 */
package com.hp.autopassj.cryptolib.common.util;

/**
 * Null checks of the crypto library.
 */
public final class CryptoNullUtils {

	private CryptoNullUtils() {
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
			throw new IllegalArgumentException(argName + " must not be null");
		}
	}
}
