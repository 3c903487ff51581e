/*
 * Keeps one process-wide map from common name to public key, shared by all callers through static
 * methods. Lookups and removals are public, while adding keys and the emptiness check are
 * package-private, so only this package fills the map. The concurrent map lets lookups run while
 * keys are added without extra locking.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import java.security.PublicKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the public keys that verify licence signatures, by common name. Keys
 * enter only through {@link HPCrypto#addPublicKey(java.io.InputStream, String)}
 * from a configured certificate; a common name without a key has no entry.
 */
public class PublicKeyCacheManager {

	/** Public keys by common name. */
	private static final Map<String, PublicKey> s_publicKeys = new ConcurrentHashMap<String, PublicKey>();

	/**
	 * Gets the public key held for a common name.
	 *
	 * @param argCommonName the common name
	 * @return the public key, or null when none is held for that name
	 */
	public static PublicKey getPublicKeyWithCN(String argCommonName) {
		// ConcurrentHashMap throws NullPointerException for a null key in get, so a null name is
		// answered here with null instead.
		if (argCommonName == null) {
			return null;
		}
		return s_publicKeys.get(argCommonName);
	}

	/**
	 * Removes the public key held for a common name.
	 *
	 * @param argCommonName the common name
	 * @return true if a key was held for that name and is now removed
	 */
	public static boolean removeCommonName(String argCommonName) {
		// The same null guard as in the lookup, since ConcurrentHashMap.remove also rejects a null
		// key.
		if (argCommonName == null) {
			return false;
		}
		return s_publicKeys.remove(argCommonName) != null;
	}

	/**
	 * Holds a public key for a common name, replacing any key held for it.
	 */
	static void putPublicKey(String argCommonName, PublicKey argPublicKey) {
		// There is no null guard here: a null name or key makes ConcurrentHashMap throw
		// NullPointerException, so callers must pass both.
		s_publicKeys.put(argCommonName, argPublicKey);
	}

	/**
	 * @return true when no public key is held at all
	 */
	static boolean isEmpty() {
		return s_publicKeys.isEmpty();
	}
}
