package com.hp.autopassj.cryptolib.services.crypto;

/**
 * ProductDefinitionCrypto related failure class.
 *
 */
public class ProductDefinitionCrypto$ArrayOutOfBoundsException extends RuntimeException {
}
