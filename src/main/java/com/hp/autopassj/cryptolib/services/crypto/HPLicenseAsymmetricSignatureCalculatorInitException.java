/*
 * Unchecked exception type that adds no fields or methods of its own.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class HPLicenseAsymmetricSignatureCalculatorInitException
      extends RuntimeException
   {
   }
