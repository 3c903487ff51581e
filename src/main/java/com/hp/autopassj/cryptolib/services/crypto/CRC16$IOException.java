package com.hp.autopassj.cryptolib.services.crypto;

/**
 * Should never happen
 *
 */
public class CRC16$IOException extends RuntimeException {

}
