/*
 * Checked base exception of the error hierarchy: every instance holds one ErrorDetails with a
 * code, the code's text and a custom message. All constructors funnel into the ErrorDetails one;
 * the two code-taking forms get the text from ExceptionUtility, while the three-argument form uses
 * the text it is given. getMessage is fixed at construction, but the details are kept by
 * reference, so later setter calls on them change toString and nothing else.
 */
package com.hp.autopassj.exception;

/**
 * The main AutopassJ exception. It carries the error details: error code,
 * the text of the error code and a custom message.
 */
public class AutopassJException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The error details of this exception.
	 */
	private final ErrorDetails m_errorDetails;

	/**
	 * Creates the exception with the given error details. Null details are
	 * replaced by empty ones.
	 *
	 * @param argErrorDetails the error details
	 */
	public AutopassJException(ErrorDetails argErrorDetails) {
		// The message is computed from the raw argument before the null check below, since super
		// must come first; null details therefore give a null message.
		super(textOf(argErrorDetails));
		m_errorDetails = argErrorDetails != null ? argErrorDetails : new ErrorDetails();
	}

	/**
	 * Creates the exception with a custom message only; the error code is the
	 * code of an unexpected error (-105635).
	 *
	 * @param argCustomMessage the custom message
	 */
	public AutopassJException(String argCustomMessage) {
		// E.g. new AutopassJException("disk full") gets DEFAULT_ERROR_CODE, that code's bundle
		// text, and getMessage() "disk full".
		this(ExceptionUtility.getErrorDetails(ExceptionUtility.DEFAULT_ERROR_CODE, argCustomMessage));
	}

	/**
	 * Creates the exception for an error code; the error message is the text of
	 * the code (see {@link ExceptionUtility#getErrorMessage(int)}).
	 *
	 * @param argErrorCode     the error code
	 * @param argCustomMessage the custom message
	 */
	public AutopassJException(int argErrorCode, String argCustomMessage) {
		this(ExceptionUtility.getErrorDetails(argErrorCode, argCustomMessage));
	}

	/**
	 * Creates the exception for an error code with the given error message.
	 *
	 * @param argErrorCode     the error code
	 * @param argErrorMessage  the error message
	 * @param argCustomMessage the custom message
	 */
	public AutopassJException(int argErrorCode, String argErrorMessage, String argCustomMessage) {
		this(newDetails(argErrorCode, argErrorMessage, argCustomMessage));
	}

	/**
	 * @return the error details of this exception
	 */
	public ErrorDetails getAutopassJErrorDetails() {
		return m_errorDetails;
	}

	@Override
	public String toString() {
		return getClass().getName() + " [Error code: " + m_errorDetails.getErrorCode() + ", Error message: "
				+ m_errorDetails.getErrorMessage() + ", Custom message: " + m_errorDetails.getCustomMessage() + "]";
	}

	private static ErrorDetails newDetails(int argErrorCode, String argErrorMessage, String argCustomMessage) {
		ErrorDetails details = new ErrorDetails();
		details.setErrorCode(argErrorCode);
		details.setErrorMessage(argErrorMessage);
		details.setCustomMessage(argCustomMessage);
		return details;
	}

	/**
	 * The exception message: the custom message, or the error message when there
	 * is no custom message.
	 */
	private static String textOf(ErrorDetails argErrorDetails) {
		if (argErrorDetails == null) {
			return null;
		}
		String custom = argErrorDetails.getCustomMessage();
		// A null or whitespace-only custom message falls back to the error message: custom " "
		// with text "No licence" gives "No licence".
		if (custom != null && !custom.trim().isEmpty()) {
			return custom;
		}
		return argErrorDetails.getErrorMessage();
	}
}
