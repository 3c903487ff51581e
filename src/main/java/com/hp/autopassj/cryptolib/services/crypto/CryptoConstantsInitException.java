/*
 * Unchecked exception type that adds nothing beyond RuntimeException's own behaviour.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class CryptoConstantsInitException
      extends RuntimeException
   {
   }
