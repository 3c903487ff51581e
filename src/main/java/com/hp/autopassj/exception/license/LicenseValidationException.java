/*
 * A distinct type for licences that fail validation; it holds no extra state.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a licence fails validation.
 */
public class LicenseValidationException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public LicenseValidationException(int argErrorCode, String argCustomMessage) {
		// The error message comes from the code through the bundle lookup.
		super(argErrorCode, argCustomMessage);
	}
}
