/*
 * Unchecked exception type with no constructors or members declared here.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public class HPLicenseCryptoInitException
      extends RuntimeException
   {
   }
