/*
 * A separate type for subscriptions that cannot be built from stored data; it adds no state.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Thrown when a subscription cannot be built from its stored data.
 */
public class SubscriptionConstructException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public SubscriptionConstructException(int argErrorCode, String argCustomMessage) {
		// The code's text, or its decimal form, fills the error message.
		super(argErrorCode, argCustomMessage);
	}
}
