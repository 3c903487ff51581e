package com.hp.autopassj.cryptolib.services.crypto;

/**
 * SecretKeyCrypto related failure class.
 *
 */
public class SecretKeyCrypto$IOException extends RuntimeException {
}
