package com.hp.autopassj.cryptolib.services.crypto;

/**
 * PublicKeysCleanUp related failure class.
 *
 */
public class PublicKeysCleanUp$NullPointerException extends RuntimeException {
}
