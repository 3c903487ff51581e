package com.hp.autopassj.cryptolib.services.crypto;

/**
 * OvKey4Crypto related failure class.
 *
 */
public class OvKey4Crypto$NullPointerException extends RuntimeException {
}
