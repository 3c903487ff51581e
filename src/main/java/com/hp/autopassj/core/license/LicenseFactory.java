/*
 * Turns a raw license string into a verified License. Blank input is refused with code 5999 before
 * any decoding. Otherwise the trimmed string goes to decryptLicense, and its CryptoException
 * reaches the caller unchanged. LicenseStore uses this for every license it reads from its data
 * source.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;

/**
 * Builds {@link License} objects from raw license strings. Every license goes through
 * HPCrypto.decryptLicense, which verifies its signature: a license whose signature does not
 * verify is refused with the CryptoException telling why.
 */
public class LicenseFactory {

	/** Package used to look up the message source */
	private static final Package PACKAGE = LicenseFactory.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/**
	 * Creates a license factory.
	 */
	public LicenseFactory() {
	}

	/**
	 * Decodes and verifies a raw license string.
	 *
	 * @param argLicense the raw license string
	 * @return the verified license
	 * @throws CryptoException when the license cannot be decoded or its signature does not verify
	 */
	public License getLicense(String argLicense) throws CryptoException {
		// Null, empty and whitespace-only strings all fail here with 5999, so decryptLicense never
		// sees them.
		if (argLicense == null || argLicense.trim().isEmpty()) {
			throw new CryptoException(5999, MESSAGES.getMessage("exception.license.empty"));
		}
		// Surrounding whitespace is dropped before decoding, matching the trimmed keys
		// LicenseStore passes in.
		return HPCrypto.decryptLicense(argLicense.trim(), 0);
	}
}
