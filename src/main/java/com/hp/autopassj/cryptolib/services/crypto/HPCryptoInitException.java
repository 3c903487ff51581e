/*
 * Unchecked exception type whose only behaviour is inherited from RuntimeException.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class HPCryptoInitException
      extends RuntimeException
   {
   }
