/*
 * Lets callers catch tracking store create, read or write failures apart from other errors.
 */
package com.hp.autopassj.exception.core;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when the tracking store cannot be created, read or written.
 */
public class TrackingStoreAccessException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public TrackingStoreAccessException(int argErrorCode, String argCustomMessage) {
		// The code's text is looked up in the bundle; a blank custom message falls back to it.
		super(argErrorCode, argCustomMessage);
	}
}
