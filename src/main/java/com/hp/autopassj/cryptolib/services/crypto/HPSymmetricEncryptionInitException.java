package com.hp.autopassj.cryptolib.services.crypto;

/**
 * Unchecked exception type with nothing beyond RuntimeException's inherited behaviour.
 */
public class HPSymmetricEncryptionInitException
      extends RuntimeException
   {
   }
