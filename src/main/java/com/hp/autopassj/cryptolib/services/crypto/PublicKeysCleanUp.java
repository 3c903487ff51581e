package com.hp.autopassj.cryptolib.services.crypto;

/**
 * Class that provides cleanup functionality for the public key cache.
 *  
 */
public abstract class PublicKeysCleanUp {
    /**
     * Remove the public key entry for the given common name from the cache.
     *
     * @param commonName Common name.
     * @return true if public key was removed, else false.
     */
    public boolean removeCommonName(String commonName) {
        return PublicKeyCacheManager.removeCommonName(commonName);
    }
}
