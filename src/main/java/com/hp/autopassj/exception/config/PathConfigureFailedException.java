/*
 * Gives configured-path failures their own catchable type without adding state.
 */
package com.hp.autopassj.exception.config;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a configured path (data directory, licence file, property file...) cannot be used or created.
 */
public class PathConfigureFailedException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public PathConfigureFailedException(int argErrorCode, String argCustomMessage) {
		// The error text is looked up from the code, falling back to the decimal code.
		super(argErrorCode, argCustomMessage);
	}
}
