package com.hp.autopassj.cryptolib.services.crypto;

/**
 * PublicKeyUtility related failure class.
 *
 */
public class PublicKeyUtility$Exception extends RuntimeException {
}
