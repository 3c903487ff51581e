/*
 * Resolves the preferred provider on every call without caching it. Each failure is therefore
 * logged as a warning again and answered with null.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.services.logger.Logger;

import java.security.Provider;

/**
 * Gives the security provider the crypto library asks first for its
 * signatures, digests and ciphers: the BouncyCastle FIPS provider. When that
 * provider cannot be loaded, it gives null and callers use the default JCA
 * providers.
 */
public class SecurityProvider {

	private static final Logger LOG = Logger.getLogger(SecurityProvider.class.getName());
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(SecurityProvider.class.getPackage());

	/**
	 * Gets the provider.
	 *
	 * @return the BouncyCastle FIPS provider, or null when it is not available
	 */
	public static Provider getProvider() {
		try {
			return BouncyCastle.getFipsProvider();
		} catch (RuntimeException | LinkageError | AssertionError e) {
			// bc-fips missing from the class path (LinkageError) or failing its start-up self
			// test (FipsOperationError, an AssertionError)
			LOG.warn("getProvider", MESSAGES.getFormattedMessage("warn.fips.provider.unavailable", e.toString()));
			// Null tells callers to fall back to the JCA defaults; the error is not rethrown.
			return null;
		}
	}
}
