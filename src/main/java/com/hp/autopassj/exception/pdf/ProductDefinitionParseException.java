/*
 * The parse-stage failure, also caught by ProductDefinitionException handlers.
 */
package com.hp.autopassj.exception.pdf;

/**
 * Thrown when the product definition content cannot be parsed into key/value pairs.
 */
public class ProductDefinitionParseException extends ProductDefinitionException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public ProductDefinitionParseException(int argErrorCode, String argCustomMessage) {
		// The code's bundle text becomes the error message.
		super(argErrorCode, argCustomMessage);
	}
}
