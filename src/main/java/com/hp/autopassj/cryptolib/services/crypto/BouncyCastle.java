package com.hp.autopassj.cryptolib.services.crypto;

import java.security.Provider;

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

/**
 * Abstracts BouncyCastleFipsProvider initialization.
 *
 */
public class BouncyCastle {

	private static Provider provider = null;

	/**
	 * Method to return BouncyCastle FIPS provider instance.
	 * @return instance of the java.security.Provider
	 */
	public static Provider getFipsProvider() {
		if (provider == null)
			provider = new BouncyCastleFipsProvider();

		return provider;
	}
}
