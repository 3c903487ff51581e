package com.hp.autopassj.cryptolib.services.crypto;

/**
 * Unchecked, so methods may throw it without declaring it.
 */
public class UnMarshallerFactory$ParseException extends RuntimeException {
}
