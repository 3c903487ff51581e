/*
 * A distinct type for invalid remote commuter licence files or requests; it holds no state of its
 * own.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a remote commuter licence file or request is not valid.
 */
public class RemoteCommuterException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public RemoteCommuterException(int argErrorCode, String argCustomMessage) {
		// The code's text comes from the bundle lookup.
		super(argErrorCode, argCustomMessage);
	}
}
