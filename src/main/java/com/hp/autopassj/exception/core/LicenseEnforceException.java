/*
 * Separates licence enforcement failures from other errors so callers can catch them alone.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a licence cannot be enforced (checked out, checked in or counted).
 */
public class LicenseEnforceException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public LicenseEnforceException(int argErrorCode, String argCustomMessage) {
		// The message falls back to the code's text when the custom message is blank.
		super(argErrorCode, argCustomMessage);
	}
}
