/*
 * Mutable holder of one error's code, code text and custom message, filled by
 * ExceptionUtility.getErrorDetails or by AutopassJException and read back by that exception's
 * message and toString logic.
 */
package com.hp.autopassj.exception;

/**
 * Holds the details of an AutopassJ error: the error code, the text that the
 * error code stands for and a custom message describing the occurrence.
 */
public class ErrorDetails {

	/**
	 * The error code; the code of an unexpected error until one is set.
	 */
	private int m_errorCode = ExceptionUtility.DEFAULT_ERROR_CODE;

	/**
	 * The text of the error code.
	 */
	private String m_errorMessage = "";

	/**
	 * The message describing this occurrence of the error.
	 */
	private String m_customMessage = "";

	/**
	 * Creates empty error details.
	 */
	public ErrorDetails() {
	}

	/**
	 * @return the error code
	 */
	public int getErrorCode() {
		return m_errorCode;
	}

	/**
	 * @param argErrorCode the error code
	 */
	public void setErrorCode(int argErrorCode) {
		m_errorCode = argErrorCode;
	}

	/**
	 * @return the text of the error code
	 */
	public String getErrorMessage() {
		return m_errorMessage;
	}

	/**
	 * @param argErrorMessage the text of the error code
	 */
	public void setErrorMessage(String argErrorMessage) {
		m_errorMessage = argErrorMessage;
	}

	/**
	 * @return the custom message
	 */
	public String getCustomMessage() {
		return m_customMessage;
	}

	/**
	 * @param argCustomMessage the custom message
	 */
	public void setCustomMessage(String argCustomMessage) {
		m_customMessage = argCustomMessage;
	}

	/**
	 * The code and texts, as the logs show them.
	 */
	@Override
	public String toString() {
		// The custom part is appended only when it is non-null and non-empty, so code 5 with text
		// "x" and custom "" gives "5 x"; since the setters accept null, a null error message
		// prints as "null".
		return m_errorCode + " " + m_errorMessage + (m_customMessage == null || m_customMessage.isEmpty() ? "" : " (" + m_customMessage + ")");
	}
}
