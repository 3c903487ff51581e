/*
 * A distinct type for secret key store setup failures; it adds nothing to the base exception.
 */
package com.hp.autopassj.exception.secretkey;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when the secret key store cannot be set up.
 */
public class SecretKeyStoreException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public SecretKeyStoreException(int argErrorCode, String argCustomMessage) {
		// The error message is the code's bundle text, or the code in decimal.
		super(argErrorCode, argCustomMessage);
	}
}
