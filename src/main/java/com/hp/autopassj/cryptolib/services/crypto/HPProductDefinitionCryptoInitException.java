/*
 * Unchecked exception type that declares no state of its own.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class HPProductDefinitionCryptoInitException
      extends RuntimeException
   {
   }
