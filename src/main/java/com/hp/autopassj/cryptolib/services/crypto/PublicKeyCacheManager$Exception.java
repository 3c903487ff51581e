package com.hp.autopassj.cryptolib.services.crypto;

/**
 * PublicKeyCacheManager related failure class.
 *
 */
public class PublicKeyCacheManager$Exception extends RuntimeException {
}
