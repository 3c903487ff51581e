/*
 * Maps integer error codes to texts from a properties bundle named after this package plus
 * ".errorcodes", loaded once during class initialisation. getErrorDetails combines that lookup
 * with a code and a custom message into a new ErrorDetails. Neither a missing bundle nor a missing
 * key throws; the lookup then falls back to the decimal code.
 */
package com.hp.autopassj.exception;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the text of AutopassJ error codes. The texts are in the bundle
 * {@code com/hp/autopassj/exception/errorcodes.properties}, keyed by the
 * decimal error code.
 */
public final class ExceptionUtility {

	/**
	 * The code of an error that has no code of its own.
	 */
	static final int DEFAULT_ERROR_CODE = -105635;

	/**
	 * Base name of the error code bundle.
	 */
	private static final String ERROR_CODES_BUNDLE = ExceptionUtility.class.getPackage().getName() + ".errorcodes";

	/**
	 * The error code texts, null when the bundle cannot be loaded.
	 */
	private static final ResourceBundle ERROR_CODES = loadBundle();

	private ExceptionUtility() {
	}

	/**
	 * Runs during static initialisation and reads ERROR_CODES_BUNDLE, which is declared above
	 * ERROR_CODES and so is already set; reversing those two declarations would pass null to
	 * getBundle.
	 */
	private static ResourceBundle loadBundle() {
		try {
			return ResourceBundle.getBundle(ERROR_CODES_BUNDLE);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * Gets the text of an error code.
	 *
	 * @param argErrorCode the error code
	 * @return the text of the code, or the code itself in decimal when no text is
	 *         defined
	 */
	public static String getErrorMessage(int argErrorCode) {
		// The key is the plain decimal form with its sign, so DEFAULT_ERROR_CODE becomes
		// "-105635".
		String key = Integer.toString(argErrorCode);
		if (ERROR_CODES != null) {
			try {
				return ERROR_CODES.getString(key);
			} catch (MissingResourceException e) {
				// no text for this code
			}
		}
		return key;
	}

	/**
	 * Builds the error details for an error code.
	 *
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 * @return the error details with the code, its text and the custom message
	 */
	public static ErrorDetails getErrorDetails(int argErrorCode, String argCustomMessage) {
		ErrorDetails details = new ErrorDetails();
		details.setErrorCode(argErrorCode);
		details.setErrorMessage(getErrorMessage(argErrorCode));
		details.setCustomMessage(argCustomMessage);
		return details;
	}
}
