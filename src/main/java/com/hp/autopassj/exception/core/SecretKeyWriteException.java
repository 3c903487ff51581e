/*
 * A distinct type for failures writing the secret keys; it adds no fields or behaviour.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when the secret keys cannot be written to their data source.
 */
public class SecretKeyWriteException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public SecretKeyWriteException(int argErrorCode, String argCustomMessage) {
		// The error message is the code's bundle text, or the code in decimal.
		super(argErrorCode, argCustomMessage);
	}
}
