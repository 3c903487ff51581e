/*
 * Encrypts and decrypts byte arrays with a SecretKey supplied by the caller, using a Cipher from
 * CipherFactory and an IV spec shared by the whole class. The key is stored at construction and
 * never replaced. Each call fetches a Cipher and initializes it for its own mode before doFinal,
 * so encrypt and decrypt can be called in any order.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class HPSymmetricEncryption {
	private SecretKey key = null;

    private static final byte[] iv = new byte[] {};

    /**
     * Built once from iv and shared by every instance and both modes, so decryption uses the same
     * IV as encryption.
     */
    private static IvParameterSpec ivSpec = new IvParameterSpec(iv);

	
	public HPSymmetricEncryption(SecretKey key) throws NoSuchAlgorithmException, InvalidKeySpecException, IllegalArgumentException, NoSuchPaddingException {
		this.key = key;
	} // end HPSymmetricEncryption(SecretKey)
	
	
	public byte[] encrypt(byte[] input) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		
		byte[] output;
		
		Cipher aes = CipherFactory.getCipher();
		
		aes.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        // doFinal handles the whole input in one step and resets the Cipher afterwards.
        output = aes.doFinal(input);
        return output;
        
	} // end encrypt (byte[])

    public byte[] decrypt(byte[] input) throws InvalidKeyException, InvalidAlgorithmParameterException,
    		IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
		
        byte[] output;
        
		Cipher aes = CipherFactory.getCipher();
		
        // Re-initializing in decrypt mode clears any mode an earlier call to the same Cipher may
        // have set.
        aes.init(Cipher.DECRYPT_MODE, key, ivSpec);
        output = aes.doFinal(input);
        return output;
    } // end decrypt (byte[])
    
    
} // end class HPSymmetricEncryption
