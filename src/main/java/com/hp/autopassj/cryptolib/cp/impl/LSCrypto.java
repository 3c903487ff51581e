/*
 * Encrypts and decrypts byte arrays with a password-based symmetric cipher. The key is derived
 * once, in static initialisers, from a built-in password, the empty SALT and an iteration count of
 * 20, and every instance shares it. Each constructor call creates its own encrypt and/or decrypt
 * Cipher according to the mode, and the single-argument encrypt and decrypt run doFinal on them.
 * The overloads that take a key ignore it and delegate. Checked cipher exceptions are caught,
 * which leaves the result null.
 */
package com.hp.autopassj.cryptolib.cp.impl;

import com.hp.autopassj.cryptolib.cp.Crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import unnamed.ah;
import unnamed.StringDecoder;
import unnamed.TextTransformer;

/**
* This class hides the details of the encryption and decryption of the
 * messages being exchanged between the fullfillment service and autopass. 
 */

public class LSCrypto
   implements Crypto
{
   // Private constants.
   private static final byte [ ] SALT         = { };
   private static final char []  PASSWORD;
   
   static
   {
      int seed = TextTransformer.randomSeed();
      // Static blocks and field initialisers run in textual order, so PASSWORD must be assigned
      // here before KEY_SPEC below wraps it.
      PASSWORD = TextTransformer.decode(seed * 5 % seed == 0 ? "" : TextTransformer.decode("", 30), 26 + 89).toCharArray();
   }
   
   private static final PBEKeySpec        KEY_SPEC        = new PBEKeySpec(PASSWORD);
   /**
    * Both ciphers use this one spec, so decryption matches only data encrypted with the same empty
    * salt and 20 iterations.
    */
   private static final PBEParameterSpec  PARAM_SPEC      = new PBEParameterSpec (SALT, 20);
   private static SecretKeyFactory keyFactory;
   private static SecretKey       secretKey;
   
   static 
   {
      try
      {
         int seed = TextTransformer.randomSeed();
         // The algorithm name comes from the decoder helper. If creating the factory or the key
         // throws, the exception is swallowed and secretKey stays null for every later
         // Cipher.init.
         keyFactory = SecretKeyFactory.getInstance(TextTransformer.decode(seed * 2 % seed == 0 ? "" : StringDecoder.decode(66, ""), 37 * 35));
         secretKey = keyFactory.generateSecret(KEY_SPEC);
      }
      catch (NoSuchAlgorithmException | InvalidKeySpecException e)
      {
      }
   }
   
   private Cipher                         encryptCipher   = null;
   private Cipher                         decryptCipher   = null;
   
   public LSCrypto ()
   {
      this(Crypto.ENCRYPT_DECRYPT_MODE);
   }
   
   /**
    * Initialize the Cipher based on the given mode. 
    * 
    * @param mode Mode for Cipher initialization passed by the factory.
    */
   public LSCrypto (int mode)
   {    
      try
      {
         // ENCRYPT_DECRYPT_MODE is 1 | 2 = 3, so mode 3 enters both branches, mode 1 only this one
         // and mode 2 only the next. Any other value leaves both ciphers null.
         if ( (mode == Crypto.ENCRYPT_MODE) || (mode == Crypto.ENCRYPT_DECRYPT_MODE) )
         {          
            int seed = StringDecoder.randomSeed();
            encryptCipher = Cipher.getInstance (StringDecoder.decode(-47 - 47, seed * 3 % seed == 0 ? "" : StringDecoder.decode(52, "")));
            encryptCipher.init (Cipher.ENCRYPT_MODE, secretKey, PARAM_SPEC);
         }
         
         if ( (mode == Crypto.DECRYPT_MODE) || (mode == Crypto.ENCRYPT_DECRYPT_MODE) )
         {
            int seed = StringDecoder.randomSeed();
            decryptCipher = Cipher.getInstance (StringDecoder.decode(57 * 5, seed * 2 % seed != 0 ? TextTransformer.decode("", 48) : ""));
            decryptCipher.init (Cipher.DECRYPT_MODE, secretKey, PARAM_SPEC);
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
   public byte [] encrypt(byte [] data)
   {
      byte [] encryptedData   = null;
      
      // Encrypt the data.
      try
      {
         // doFinal processes the whole array and then resets the cipher to its initialised state,
         // so one instance can encrypt many messages. On a decrypt-only instance encryptCipher is
         // null and this throws NullPointerException.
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
   public byte [] decrypt(byte [] data)
   {
      byte [] decryptedData   = null;
      
      // Decrypt the data.
      try 
      {
         // A padding or block-size failure, for example on input not produced by the matching
         // encrypt, is caught and null is returned.
         decryptedData = decryptCipher.doFinal (data);
      }
      catch (IllegalBlockSizeException | BadPaddingException e)
      {
      }
      
      return decryptedData;
   }

   /* (non-Javadoc)
    * @see com.hp.autopassj.cryptolib.cp.Crypto#encrypt(byte[], java.security.PrivateKey)
    */
   @Override
   public byte[] encrypt(byte[] data, PrivateKey key)
   {
      byte [] retval = null;
      
      try
      {
           // key is not used, so the result is exactly that of encrypt(data).
           retval = encrypt(data);
      }
      catch (ah e)
      {
      }

      return retval;
   }

   /* (non-Javadoc)
    * @see com.hp.autopassj.cryptolib.cp.Crypto#decrypt(byte[], java.security.PublicKey)
    */
   @Override
   public byte[] decrypt(byte[] data, PublicKey key)
   {
      
      byte [] result = null;
      
      try
      {
          result = decrypt(data);
      }
      catch (ah e)
      {
      }  
      
      return result;
   }
} // class: LSCrypto
