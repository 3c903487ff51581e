package com.hp.autopassj.cryptolib.cp;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
* This interface hides the details of the encryption and decryption of the
 * messages being exchanged between the fullfillment service and autopass. 
 */

public interface Crypto {

    /**
     * Constant for using the crypto functionality for encryption.
     */
    public static final int ENCRYPT_MODE = 1;

    /**
     * Constant for using the crypto functionality for decryption.
     */
    public static final int DECRYPT_MODE = 2;

    /**
     * Constant for using the crypto functionality for encryption and decryption.
     */
    public static final int ENCRYPT_DECRYPT_MODE = ENCRYPT_MODE | DECRYPT_MODE;

    /**
     * Encrypt the given data.
     * 
     * @param data Data to encrypt.
     * 
     * @return Encrypted data.
     */
    public byte [] encrypt (byte [] data);

    /**
     * Decrypt the given data.
     * 
     * @param data Data to decrypt.
     * 
     * @return Decrypted data.
     */
    public byte [] decrypt (byte [] data);
    
    /**
     * Encrypt the given data and use the PrivateKey
     * to sign the encrypted data.
     * 
     * @param data Data to encrypt.
     * @param key Key used to sign data after encrypted
     * 
     * @return Signed and encrypted data.
     */
    public byte [] encrypt (byte [] data, PrivateKey key);
    
    /**
     * Decrypt the given data and use the PublicKey
     * to verify the encrypted data.
     * 
     * @param data Data to decrypt.
     * @param key Key used to verify the data before decrypted
     * 
     * @return Verified and decrypted data.
     */
    public byte [] decrypt (byte [] data, PublicKey key);

} // interface: Crypto
