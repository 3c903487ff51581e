/*
 * Signals an invalid secret key or key field, with or without an explicit error code.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a stored secret key or one of its fields is not valid.
 */
public class SecretKeyNotValidException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argCustomMessage the custom message
	 */
	public SecretKeyNotValidException(String argCustomMessage) {
		// Without a code, the details carry DEFAULT_ERROR_CODE, and a non-blank custom message
		// becomes the exception message.
		super(argCustomMessage);
	}

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public SecretKeyNotValidException(int argErrorCode, String argCustomMessage) {
		super(argErrorCode, argCustomMessage);
	}
}
