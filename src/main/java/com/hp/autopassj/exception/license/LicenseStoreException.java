/*
 * Marks licence store build, read or change failures, either from prepared details or from a code
 * and custom message.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

/**
 * Thrown when the licence store cannot be built, read or changed.
 */
public class LicenseStoreException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorDetails the error details
	 */
	public LicenseStoreException(ErrorDetails argErrorDetails) {
		// The details pass through unchanged; null details are replaced by empty ones in the base
		// constructor, leaving a null message.
		super(argErrorDetails);
	}

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public LicenseStoreException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}
