/*
 * Lets callers tell an unsuitable licence type or content apart from other failures.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a licence is of a type or content that is not valid where it is used.
 */
public class InvalidLicenseException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public InvalidLicenseException(int argErrorCode, String argCustomMessage) {
		// The error text is the code's bundle entry, or the code itself when it has none.
		super(argErrorCode, argCustomMessage);
	}
}
