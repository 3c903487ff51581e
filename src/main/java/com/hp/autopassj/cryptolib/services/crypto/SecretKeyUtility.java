package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.common.Base64;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import unnamed.StringDecoder;

public class SecretKeyUtility {

    /** Given a Base64 secret key produce a Secret key */
    public static SecretKey getSecretKey(String secretKey32) {
        try {
            byte[] encodedKey = Base64.base64ToByteArray(secretKey32);
            int seed = StringDecoder.randomSeed();
            return new SecretKeySpec(encodedKey, StringDecoder.decode(31 * 19, seed * 2 % seed != 0 ? StringDecoder.decode(110, "(+3ehk`b`mo=>kfh?;3;1`fa<d<8=1ml>9*$%vp") : "\f\u000b\u001c"));
        } catch (Exception e) {
            return null;
        }
    }
}
