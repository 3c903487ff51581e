/*
 * The common parent of the product definition exceptions, so one catch covers parse, read,
 * decrypt, path and construct failures.
 */
package com.hp.autopassj.exception.pdf;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Base of the product definition exceptions: thrown when a product definition cannot be built.
 */
public class ProductDefinitionException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public ProductDefinitionException(int argErrorCode, String argCustomMessage) {
		// Forwards to the base code-only constructor, which looks up the code's text.
		super(argErrorCode, argCustomMessage);
	}
}
