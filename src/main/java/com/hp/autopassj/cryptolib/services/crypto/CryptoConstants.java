/*
 * Groups static constants for the crypto services: a password length limit, key offset values,
 * offset tables, algorithm identifiers including AES in CBC mode with PKCS5 padding, a signature
 * length and the UTF-8 charset name. The class is final and holds only static values, with no
 * instance state.
 */
package com.hp.autopassj.cryptolib.services.crypto;

public final class CryptoConstants
{
public static final int MAXPASSWDLEN = 5120;

public static final int OVKEY4 = 4;

public static final int[] OVFIRST_OFFSET = ((new int[]{} ));
public static final int[] OVSECOND_OFFSET = ((new int[]{} ));

public static final String COM_ENCR_KY = "CHANGEME";

public static final byte KEY_OFFSET = 1;

public static final byte KEY_OFFSET2 = 4;

public static final String STR_CHAR_SET = "";

public static final String STR_SECRET_KEY = "";

public static final String SYMMETRIC_KEY_ALGORITHM = "AES";

public static final String SYMMETRIC_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

public static final String SECRET_KEY_FACTORY_ALGORITHM = "";

public static final String ASYMMETRIC_SIGNATURE_ALGORITHM = "";

public static final int ASYMMETRIC_SIGN_LENGTH = 256;

public static final String ASYMMETRIC_CERTIFICATE_TYPE = "";

public static final String ENCODING_CHARSET = "UTF-8";
} // end class CryptoConstants
