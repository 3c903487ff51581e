package com.hp.autopassj.cryptolib.services.crypto;

/**
 * MarshallerFactory related failure class.
 *
 */
public class MarshallerFactory$NullPointerException extends RuntimeException {
}
