/*
 * A separate type for a licence file that cannot be found or opened, with no state of its own.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a licence data source (file) cannot be found or opened.
 */
public class DataSourceNotFoundException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public DataSourceNotFoundException(int argErrorCode, String argCustomMessage) {
		// The error message is resolved from the code through ExceptionUtility.
		super(argErrorCode, argCustomMessage);
	}
}
