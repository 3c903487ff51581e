/*
 * Decodes a Base64 line and decrypts it with a fresh decrypt-mode Crypto of the first preferred
 * protocol, turning every failure into null.
 */
package com.hp.autopassj.cryptolib.cp;

import com.hp.autopassj.common.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decrypts texts encrypted with the preferred communication protocol (for
 * example the lines of a remote commuter file).
 */
public class CommProtocolHelper {

	private CommProtocolHelper() {
	}

	/**
	 * Decrypts one line of Base64 encrypted with the preferred communication
	 * protocol.
	 *
	 * @param argEncrypted the Base64 text
	 * @return the decrypted text (UTF-8), or null when it cannot be decrypted
	 */
	public static String decrpytToString(String argEncrypted) {
		if (argEncrypted == null) {
			return null;
		}
		byte[] encrypted;
		try {
			// Surrounding whitespace, such as a line's trailing newline, is trimmed first; a text
			// the decoder rejects gives null.
			encrypted = Base64.base64ToByteArray(argEncrypted.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
		// The first preferred name is LSCrypto, so this always decrypts with the non-FIPS
		// protocol.
		String name = CommunicationProtocolFactory.getPreferredCommunicationProtocolsNames().iterator().next();
		byte[] decrypted;
		try {
			decrypted = CommunicationProtocolFactory.getCommunicationProtocol(name).getCrypto(Crypto.DECRYPT_MODE)
					.decrypt(encrypted);
		} catch (RuntimeException | LinkageError e) {
			// the protocol's cipher could not be set up
			return null;
		}
		return decrypted == null ? null : new String(decrypted, StandardCharsets.UTF_8);
	}
}
