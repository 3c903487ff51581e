/*
 * Exception type for the crypto layer that adds no state of its own; each constructor, and
 * toString, defers to AutopassJException.
 */
package com.hp.autopassj.cryptolib.exception.crypto;

import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

public class CryptoException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public CryptoException(int code, String message) {
		super(code, message);
	}

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(ErrorDetails errorDetails) {
		super(errorDetails);
	}

	public String toString() {
		return super.toString();
	}

}
