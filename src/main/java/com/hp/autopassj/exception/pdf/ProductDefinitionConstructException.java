/*
 * The construct-stage failure; as a ProductDefinitionException it is also caught by handlers of
 * that parent.
 */
package com.hp.autopassj.exception.pdf;

/**
 * Thrown when a product definition cannot be built from its parsed key/value pairs.
 */
public class ProductDefinitionConstructException extends ProductDefinitionException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public ProductDefinitionConstructException(int argErrorCode, String argCustomMessage) {
		// The error text is resolved from the code in the base class.
		super(argErrorCode, argCustomMessage);
	}
}
