/*
 * Gives missing or invalid IP address errors their own catchable type.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when an IP address needed for a licence operation is missing or not valid.
 */
public class IPAddressException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public IPAddressException(int argErrorCode, String argCustomMessage) {
		// Details come from ExceptionUtility.getErrorDetails, so the code's bundle text fills the
		// error message.
		super(argErrorCode, argCustomMessage);
	}
}
