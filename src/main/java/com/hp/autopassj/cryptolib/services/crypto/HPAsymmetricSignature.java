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
import unnamed.d;
import unnamed.f;
import unnamed.g;

public class HPAsymmetricSignature
   {
   private static final Package          sourcePackage = HPAsymmetricSignature.class.getPackage();
   private static final f msgSrc;
   
   public HPAsymmetricSignature()
      throws NoSuchAlgorithmException
      {
      }
   
   public boolean verify (Certificate cert, byte[] signature, byte[] isv)
      throws InvalidKeyException, SignatureException, NoSuchAlgorithmException
      {
      if (cert == null)
         {
         int split = g.split();
         String key = split * 3 % split == 0 ? "" : d.insert(58, "");
         throw new InvalidParameterException(msgSrc.getMessage(g.split(key, 15 - -39)));
         }
      
      if (signature == null)
         {
         int split = g.split();
         throw new InvalidParameterException( msgSrc.getMessage(g.split(split * 5 % split == 0 ? "" : d.insert(83, ""), 13 * 39)));
         }
      
      if (isv == null)
         {
         int split = g.split();
         throw new InvalidParameterException( msgSrc.getMessage(g.split(split * 2 % split == 0 ? "" : d.insert(53, ""), 31 - -1)));
         }
      
      return this.verify (cert.getPublicKey(), signature, isv);
      
      } // end verify(Certificate)

   
   public boolean verify (KeyPair pair, byte[] signature, byte[] isv)
      throws Exception
      {
      if (pair == null)
         {
         int split = g.split();
         throw new InvalidParameterException( msgSrc.getMessage(g.split(split * 2 % split != 0 ? g.split("", 87) : "", -27 - 8)));
         }
      
      if (signature == null)
         {
         int split = g.split();
         String key = split * 3 % split != 0 ? g.split("", 10) : "";
         throw new InvalidParameterException( msgSrc.getMessage(g.split(key, 532 / 131)));
         }
   
      if (isv == null)
         {
         int split = g.split();
         throw new InvalidParameterException(  msgSrc.getMessage(g.split(split * 2 % split != 0 ? d.insert(115, "") : "", 62 - -30)));
         }
      
      return verify (pair.getPublic(), signature, isv);
      } // end verify (KeyPair)
   
   public boolean verify (PublicKey key, byte[] signature, byte[] isv)
      throws InvalidKeyException, SignatureException, NoSuchAlgorithmException
      {
      PublicKey publicKey = key;

      Signature sign = SignatureFactory.getSignature();

      sign.initVerify (publicKey);

      sign.update (isv);

      return sign.verify (signature, 0, signature.length);
      } // end verify (PublicKey)
   
   static
      {
      msgSrc = c.getMessageSource(HPAsymmetricSignature.sourcePackage);
      }
   }
