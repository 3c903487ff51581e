/*
 * Wraps the library's string encryption in the built-in-key mode and turns any CryptoException
 * into a CryptoFault carrying a fixed code and a formatted message. Both methods keep no state and
 * pass the same mode to HPCrypto, so decrypt reverses only text that encrypt produced.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;

import unnamed.CryptoFault;

/**
 * Encrypts and decrypts product definition texts with the library's built-in
 * key (see {@link HPCrypto.EncryptionMode#CLOCKTAMPERING}): AES, one line of
 * Base64.
 */
public class ProductDefinitionCrypto {

	/**
	 * The message source is resolved once from this package and used only to build the fault
	 * texts.
	 */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(ProductDefinitionCrypto.class.getPackage());

	public ProductDefinitionCrypto() {
	}

	/**
	 * Encrypts a text.
	 *
	 * @param argText the text; null gives null
	 * @return the encrypted text
	 * @throws CryptoFault 7011 when the encryption fails
	 */
	public String encrypt(String argText) throws CryptoFault {
		try {
			return HPCrypto.encryptString(argText, HPCrypto.EncryptionMode.CLOCKTAMPERING);
		} catch (CryptoException e) {
			// Only the cause's custom message is kept in the fault text; the codes 7011 and 7012
			// let callers tell encryption failures from decryption failures.
			throw new CryptoFault(7011, MESSAGES.getFormattedMessage("exception.pd.encryption.failed",
					e.getAutopassJErrorDetails().getCustomMessage()));
		}
	}

	/**
	 * Decrypts a text encrypted by {@link #encrypt(String)}.
	 *
	 * @param argEncrypted the encrypted text; null gives null
	 * @return the text
	 * @throws CryptoFault 7012 when the text was not encrypted with this key or
	 *                     was altered
	 */
	public String decrypt(String argEncrypted) throws CryptoFault {
		try {
			return HPCrypto.decryptString(argEncrypted, HPCrypto.EncryptionMode.CLOCKTAMPERING);
		} catch (CryptoException e) {
			throw new CryptoFault(7012, MESSAGES.getFormattedMessage("exception.pd.decryption.failed",
					e.getAutopassJErrorDetails().getCustomMessage()));
		}
	}
}
