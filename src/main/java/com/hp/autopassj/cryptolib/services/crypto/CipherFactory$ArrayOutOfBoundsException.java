package com.hp.autopassj.cryptolib.services.crypto;

/**
 * Should never happen
 *
 */
public class CipherFactory$ArrayOutOfBoundsException extends RuntimeException {

}
