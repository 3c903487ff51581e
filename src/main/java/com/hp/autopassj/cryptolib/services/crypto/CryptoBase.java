/*
 * Contract for turning text into encrypted text and back, reporting failures as CryptoException.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;

public interface CryptoBase {
	public String decrypt(String encryptedText) throws CryptoException;

	public String encrypt(String plaintText) throws CryptoException;
}
