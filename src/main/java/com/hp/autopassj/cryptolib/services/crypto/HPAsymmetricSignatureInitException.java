package com.hp.autopassj.cryptolib.services.crypto;

public class HPAsymmetricSignatureInitException
      extends RuntimeException
   {
   }
