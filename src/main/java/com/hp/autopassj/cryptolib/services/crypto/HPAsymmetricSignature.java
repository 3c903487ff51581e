/*
 * Verifies a detached signature over a byte array, accepting the verifier as a certificate, a key
 * pair or a bare public key. The certificate and key-pair overloads reject null arguments with an
 * InvalidParameterException whose text comes from the shared message source. They then extract the
 * public key and delegate to the public-key overload. That overload gets a Signature from
 * SignatureFactory, initializes it for verification, feeds the data and checks the signature
 * bytes. The message source is resolved once, in the static initializer, from this class's
 * package.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;

import unnamed.c;
import unnamed.StringDecoder;
import unnamed.MessageProvider;
import unnamed.TextTransformer;

public class HPAsymmetricSignature
   {
   /**
    * Package handed to the static initializer to look up the message source.
    */
   private static final Package          sourcePackage = HPAsymmetricSignature.class.getPackage();
   private static final MessageProvider msgSrc;
   
   public HPAsymmetricSignature()
      throws NoSuchAlgorithmException
      {
      }
   
   public boolean verify (Certificate cert, byte[] signature, byte[] isv)
      throws InvalidKeyException, SignatureException, NoSuchAlgorithmException
      {
      // Each null check builds a message key through TextTransformer and throws before any
      // signature work starts.
      if (cert == null)
         {
         int split = TextTransformer.randomSeed();
         String key = split * 3 % split == 0 ? "" : StringDecoder.decode(58, "");
         throw new InvalidParameterException(msgSrc.getMessage(TextTransformer.decode(key, 15 - -39)));
         }
      
      if (signature == null)
         {
         int split = TextTransformer.randomSeed();
         throw new InvalidParameterException( msgSrc.getMessage(TextTransformer.decode(split * 5 % split == 0 ? "" : StringDecoder.decode(83, ""), 13 * 39)));
         }
      
      if (isv == null)
         {
         int split = TextTransformer.randomSeed();
         throw new InvalidParameterException( msgSrc.getMessage(TextTransformer.decode(split * 2 % split == 0 ? "" : StringDecoder.decode(53, ""), 31 - -1)));
         }
      
      return this.verify (cert.getPublicKey(), signature, isv);
      
      } // end verify(Certificate)

   
   /**
    * Checks for null in the same order as the certificate overload (pair, then signature, then
    * data), but declares a broad Exception.
    */
   public boolean verify (KeyPair pair, byte[] signature, byte[] isv)
      throws Exception
      {
      if (pair == null)
         {
         int split = TextTransformer.randomSeed();
         throw new InvalidParameterException( msgSrc.getMessage(TextTransformer.decode(split * 2 % split != 0 ? TextTransformer.decode("", 87) : "", -27 - 8)));
         }
      
      if (signature == null)
         {
         int split = TextTransformer.randomSeed();
         String key = split * 3 % split != 0 ? TextTransformer.decode("", 10) : "";
         throw new InvalidParameterException( msgSrc.getMessage(TextTransformer.decode(key, 532 / 131)));
         }
   
      if (isv == null)
         {
         int split = TextTransformer.randomSeed();
         throw new InvalidParameterException(  msgSrc.getMessage(TextTransformer.decode(split * 2 % split != 0 ? StringDecoder.decode(115, "") : "", 62 - -30)));
         }
      
      return verify (pair.getPublic(), signature, isv);
      } // end verify (KeyPair)
   
   public boolean verify (PublicKey key, byte[] signature, byte[] isv)
      throws InvalidKeyException, SignatureException, NoSuchAlgorithmException
      {
      PublicKey publicKey = key;

      Signature sign = SignatureFactory.getSignature();

      // initVerify must come before update, because update on an uninitialized Signature throws
      // SignatureException.
      sign.initVerify (publicKey);

      sign.update (isv);

      // Checks the whole signature array: a mismatch returns false, while wrongly encoded
      // signature bytes can raise SignatureException.
      return sign.verify (signature, 0, signature.length);
      } // end verify (PublicKey)
   
   /**
    * Static initializers run in textual order, so sourcePackage is already assigned when this
    * block runs.
    */
   static
      {
      msgSrc = c.getMessageSource(HPAsymmetricSignature.sourcePackage);
      }
   }
