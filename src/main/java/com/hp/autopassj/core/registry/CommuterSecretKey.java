package com.hp.autopassj.core.registry;

/**
 * Implemented by the class that keeps the secret key of commuter licences. AutopassJConfigData
 * loads the implementation named by "autopassj.concurrent.license.commuter.secret.key.impl" (it
 * needs a public no-argument constructor) and hands it out through
 * {@code getCommuterSecretKeyImpl()}.
 */
public interface CommuterSecretKey {
}
