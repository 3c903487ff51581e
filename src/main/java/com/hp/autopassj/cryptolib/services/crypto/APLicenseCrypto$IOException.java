/*
 * Unchecked exception with only the default constructor; it just marks a distinct type.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class APLicenseCrypto$IOException extends RuntimeException {

}
