/*
 * A distinct type for failures saving to a licence data source; it adds nothing.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when data cannot be saved to a licence data source.
 */
public class DataSourcePersistException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public DataSourcePersistException(int argErrorCode, String argCustomMessage) {
		// The code's bundle text, or its decimal form, becomes the error message.
		super(argErrorCode, argCustomMessage);
	}
}
