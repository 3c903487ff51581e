/*
 * Builds a floating licence by reading its token through HPCrypto and copying the result with the
 * License copy constructor. A token that fails any check becomes a licence holding only the raw
 * token. The tenant is then read from the copied attribute map.
 */
package com.hp.autopassj.cryptolib.core.license.server;

import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.services.logger.Logger;

import java.util.List;

/**
 * A floating (concurrent) licence: a licence token handed out by a licence
 * server. The token is read through {@link HPCrypto#decryptLicense(String, int)},
 * so its details are known only when its signature verifies; a token that
 * does not keep only its raw text (feature 0, no version) and enables
 * nothing.
 */
public class FloatingLicense extends License {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(FloatingLicense.class.getName());

	/** Name of the licence attribute that carries the tenant of the token. */
	private static final String ATTRIBUTE4 = "attribute4";

	/**
	 * Creates a floating licence from its licence token.
	 *
	 * @param argLicenseToken the licence token
	 */
	public FloatingLicense(String argLicenseToken) {
		// read runs before the copy constructor, so a refused token still yields a fully built,
		// unread instance.
		super(read(argLicenseToken));
	}

	private static License read(String argLicenseToken) {
		try {
			return HPCrypto.decryptLicense(argLicenseToken, 0);
		} catch (CryptoException e) {
			LOG.debug("FloatingLicense", e.toString());
			License unread = new License();
			unread.setRawLicense(argLicenseToken);
			return unread;
		}
	}

	/**
	 * @return the tenant the token was issued for (licence attribute
	 *         {@code attribute4}), or null when it names none
	 */
	public String get_Attribute4() {
		List<String> values = getAttibuteList().get(ATTRIBUTE4);
		// In licences built by HPCrypto this name comes only from a lock of type attribute4; if
		// there are several, only the first value counts.
		return values == null || values.isEmpty() ? null : values.get(0);
	}
}
