/*
 * Unchecked exception type; getSignature catches it and still returns whatever Signature it had
 * obtained.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class SignatureFactory$Exception extends RuntimeException {
}
