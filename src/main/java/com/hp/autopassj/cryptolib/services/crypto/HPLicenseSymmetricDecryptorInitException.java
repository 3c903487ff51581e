/*
 * Unchecked exception type that relies entirely on RuntimeException for its behaviour.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class HPLicenseSymmetricDecryptorInitException
      extends RuntimeException
   {
   }
