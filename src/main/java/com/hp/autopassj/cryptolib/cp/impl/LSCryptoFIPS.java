/*
 * Encrypts with a symmetric key built from static key material and a fixed IV, and pairs the
 * ciphertext with a signature so that the wire format is ciphertext followed by signature. Ciphers
 * come from CipherFactory and are initialised per instance. Encrypt mode also gets a Signature for
 * signing, and decrypt mode gets one for verifying. encrypt(data, key) encrypts and then signs
 * with the private key. decrypt(data, key) splits off a trailing 256-byte signature, verifies it
 * with the public key, and decrypts only when it verifies.
 */
package com.hp.autopassj.cryptolib.cp.impl;

import com.hp.autopassj.cryptolib.common.util.CryptoByteUtility;
import com.hp.autopassj.cryptolib.cp.Crypto;
import com.hp.autopassj.cryptolib.services.crypto.CipherFactory;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.StringDecoder;
import unnamed.TextTransformer;

/**
* This class hides the details of the encryption and decryption of the
 * messages being exchanged between the fullfillment service and autopass. 
 */

public class LSCryptoFIPS
   implements Crypto
{
   // Private constants.
   private static byte []  keyMaterial     = { };
   private static SecretKey        secretKey       = null;
   private static final byte [ ] IV         = { };
   private static IvParameterSpec  ivSpec          = new IvParameterSpec(IV);
   
   static
   {
      int seed = StringDecoder.randomSeed();
      // keyMaterial and IV are declared above this block, so they are set before the key is built.
      // The algorithm name comes from the decoder helper.
      secretKey = new SecretKeySpec(keyMaterial, StringDecoder.decode(686 / 133, seed * 5 % seed != 0 ? TextTransformer.decode("", 14) : ""));
   }

	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;
	private Signature signer = null;
	private Signature verifier = null;


	      
	public LSCryptoFIPS()
	{    
		this(Crypto.ENCRYPT_DECRYPT_MODE);
	}

	public LSCryptoFIPS(int mode)
	{    
		super();

		try
		{
			// Mode 1 or 3 creates the encrypt cipher and signer, and mode 2 or 3 creates the
			// decrypt cipher and verifier. Each keyed overload therefore needs an instance built
			// with the matching mode.
			if ( (mode == Crypto.ENCRYPT_MODE) || (mode == Crypto.ENCRYPT_DECRYPT_MODE) )
			{ 
				encryptCipher = CipherFactory.getCipher();

				// Every instance initialises its ciphers with the same static secretKey and
				// ivSpec.
				encryptCipher.init (Cipher.ENCRYPT_MODE, secretKey, ivSpec);
              
				int seed = StringDecoder.randomSeed();
				signer = Signature.getInstance (StringDecoder.decode(31 * 3, seed * 3 % seed != 0 ? TextTransformer.decode("", 3) : ""));
			}

			if ( (mode == Crypto.DECRYPT_MODE) || (mode == Crypto.ENCRYPT_DECRYPT_MODE) )
			{
				decryptCipher = CipherFactory.getCipher();
             
				decryptCipher.init (Cipher.DECRYPT_MODE, secretKey, ivSpec);
              
				int seed = StringDecoder.randomSeed();
				verifier = Signature.getInstance (StringDecoder.decode(1133 / 206, seed * 2 % seed == 0 ? "" : StringDecoder.decode(9, "")));
			}
		}
		catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException e)
		{
		}
	}

	   /**
	    * Encrypt the given data.
	    * 
	    * @param data Data to encrypt.
	    * 
	    * @return Encrypted data.
	    */
	   public byte[] encrypt(byte [] data)
	   {
	       byte [] encryptedData   = null;

	      // Encrypt the data.
	      try
	      {
	         encryptedData = encryptCipher.doFinal (data);
	      }
	      catch (IllegalBlockSizeException | BadPaddingException e)
	      {
	      }
	      
	      return encryptedData;
	   }
	   
	   /**
	    * Decrypt the given data.
	    * 
	    * @param data Data to decrypt.
	    * 
	    * @return Decrypted data.
	    */
	   public byte[] decrypt(byte [] data)
	   {
	       byte [] decryptedData   = null;
	      
	      try 
	      {
	         decryptedData = decryptCipher.doFinal(data);
	      }
	      catch (IllegalBlockSizeException | BadPaddingException e)
	      {
	      }
	      
	      return decryptedData;
	   }

	   
	   public byte[] encrypt(byte[] data, PrivateKey key)
	   {
	       byte [] encryptedData   = null;
	       byte [] signature = null;
	       byte [] signedAndEncrypted = null;
	      // Null input returns null before any cipher or signer is touched.
	      if (data == null)
	      {
	         return signedAndEncrypted;
	      }
	      
	      // first encrypt the data
	      encryptedData = encrypt(data);
	      
	      // then sign it
	      try
	      {
	         // initSign runs on every call with the caller's key, so one instance can sign with
	         // different keys, and sign() leaves the signer ready for the next call.
	         signer.initSign(key);
	         signer.update(encryptedData);
	         signature = signer.sign();
	      }
	      catch (InvalidKeyException | SignatureException e)
	      {
	      }
	       
	      // Next, append the encrypted and signed data to get ready for the wire.
	      int signedAndEncryptedLength = encryptedData.length;
	      signedAndEncryptedLength += signature.length;
	      // For example, 48 bytes of ciphertext and a 256-byte signature give a 304-byte array
	      // with the signature starting at offset 48. decrypt expects this layout, so the signing
	      // key must produce 256-byte signatures.
	      signedAndEncrypted = new byte[signedAndEncryptedLength];

	      CryptoByteUtility.copyByteArray (encryptedData, signedAndEncrypted, 0);

	      CryptoByteUtility.copyByteArray (signature, signedAndEncrypted, encryptedData.length);
	      
	      return signedAndEncrypted;
	   }

	   
	   public byte[] decrypt(byte[] data, PublicKey key)
	   {
	       byte [] signedAndEncrypted = null;
	       byte [] signature = null;
	       byte [] decryptedData = null;
	       byte [] encryptedData = null;
	       
	      if (data == null)
	      {
	         return decryptedData;
	      }

	      // A 304-byte input splits into 48 bytes of ciphertext at offset 0 and a 256-byte
	      // signature at offset 48. Input shorter than 256 bytes makes the allocation below throw
	      // NegativeArraySizeException.
	      signedAndEncrypted = data;
	      
	      // first find the data objects; the trailing 256 bytes are the signature
	      byte [] encryptedBuf = new byte[signedAndEncrypted.length - 256];
	      encryptedData = encryptedBuf;
	      byte [] signatureBuf = new byte[256];
	      signature = signatureBuf;
	       
	      CryptoByteUtility.copyByteArray (signedAndEncrypted, 0, encryptedData.length, encryptedData, 0);
	       
	      CryptoByteUtility.copyByteArray (signedAndEncrypted, encryptedData.length, signature.length, signature, 0);
	       
	      // then, verify the sent-in signed signature
	      try
	      {
	         verifier.initVerify(key);
	         verifier.update(encryptedData);
	         // The ciphertext is decrypted only when its signature verifies. A failed check or a
	         // caught exception returns null.
	         if (verifier.verify(signature, 0, signature.length) == true)
	         {
	             decryptedData = decrypt(encryptedData);
	         }
	      }
	      catch (InvalidKeyException | SignatureException e)
	      {
	      }
	       
	      return decryptedData;
	   }
} // class: LSCryptoFIPS
