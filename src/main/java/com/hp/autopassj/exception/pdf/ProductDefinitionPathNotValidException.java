/*
 * The path-stage failure, also caught by ProductDefinitionException handlers.
 */
package com.hp.autopassj.exception.pdf;

/**
 * Thrown when the product definition path is missing or not valid.
 */
public class ProductDefinitionPathNotValidException extends ProductDefinitionException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public ProductDefinitionPathNotValidException(int argErrorCode, String argCustomMessage) {
		// The code's bundle text becomes the error message.
		super(argErrorCode, argCustomMessage);
	}
}
