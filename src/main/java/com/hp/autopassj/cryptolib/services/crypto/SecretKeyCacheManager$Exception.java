package com.hp.autopassj.cryptolib.services.crypto;

/**
 * SecretKeyCacheManager related failure class.
 */
public class SecretKeyCacheManager$Exception extends RuntimeException {
}
