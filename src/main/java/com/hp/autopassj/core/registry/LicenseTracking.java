/*
 * Empty default commuter secret key; its public no-argument constructor is what
 * AutopassJConfigData's loading needs.
 */
package com.hp.autopassj.core.registry;

/**
 * The default {@link CommuterSecretKey}: the implementation AutopassJConfigData builds when
 * "autopassj.concurrent.license.commuter.secret.key.impl" names none.
 */
public class LicenseTracking implements CommuterSecretKey {

	public LicenseTracking() {
	}
}
