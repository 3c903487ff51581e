/*
 * Thin wrappers over java.util.Base64 that pass null through: null in gives null out, and
 * otherwise the JDK codec does the work.
 */
package com.hp.autopassj.common;

/**
 * Base64 conversion of byte arrays (standard alphabet, with padding).
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * Decodes Base64 text. Line breaks and other characters outside the Base64
	 * alphabet are ignored.
	 *
	 * @param argBase64 the Base64 text
	 * @return the decoded bytes, or null for null
	 * @throws IllegalArgumentException if the text is not valid Base64
	 */
	public static byte[] base64ToByteArray(String argBase64) {
		if (argBase64 == null) {
			return null;
		}
		// The MIME decoder accepts the single line that the encoder below writes, as well as text
		// broken into lines.
		return java.util.Base64.getMimeDecoder().decode(argBase64);
	}

	/**
	 * Encodes bytes as one line of Base64 text.
	 *
	 * @param argBytes the bytes
	 * @return the Base64 text, or null for null
	 */
	public static String byteArrayToBase64(byte[] argBytes) {
		if (argBytes == null) {
			return null;
		}
		return java.util.Base64.getEncoder().encodeToString(argBytes);
	}
}
