/*
 * Hashes strings, byte arrays or the contents of a ByteArrayOutputStream with MessageDigest and
 * returns the digest as a hexadecimal string. A provider is looked up once when the class loads
 * and is shared by every overload; when it is null, the default JCA provider lookup is used
 * instead. The overloads without an algorithm argument get the algorithm name from TextTransformer
 * or StringDecoder and delegate to the overloads that take it. licenseSignature trims and filters
 * its input before hashing it with the default overload.
 */
package com.hp.autopassj.cryptolib.common.util;

import com.hp.autopassj.cryptolib.services.crypto.SecurityProvider;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import unnamed.StringDecoder;
import unnamed.TextTransformer;
import unnamed.l;

public class SignatureCalculator
{
	/**
	 * Null means no provider was found, which makes every overload call getInstance without a
	 * provider.
	 */
	private final static Provider provider;

	//Lookup the provider
	static
	{
		Provider lookedUpProvider = null;

		try
		{
			// When this lookup throws l, the field is left null.
			lookedUpProvider = SecurityProvider.getProvider();
		}
		catch(l ex)
		{}

		provider = lookedUpProvider;
	}

	public static String signature(String signatureInput) throws NoSuchAlgorithmException
	{
		int key = TextTransformer.randomSeed();
		TextTransformer.decode(key * 4 % key != 0 ? StringDecoder.decode(27, "") : "", 44 - 4);
		int key2 = TextTransformer.randomSeed();
		// The algorithm name comes from TextTransformer.decode and is handed to the String
		// overload, so failures caught there yield null.
		return signature(signatureInput, TextTransformer.decode(key2 * 4 % key2 == 0 ? "" : StringDecoder.decode(93, ""), 63 * 17));
	}

	public static String signature(String signatureInput,final String HASH_SHA_256) throws NoSuchAlgorithmException
	{
		String retString = null;
		
		try
		{
			MessageDigest digest = null;
			
			if (provider != null)
			{
				digest = MessageDigest.getInstance(HASH_SHA_256, provider);
			}
			else
			{
				digest = MessageDigest.getInstance(HASH_SHA_256);
			}
			
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// that setting.
			digest.update(signatureInput.getBytes(), 0, signatureInput.length());
			byte[] digestValue = digest.digest();
			// Signum 1 reads the digest as an unsigned positive number; toString(16) drops leading
			// zeros, so a digest starting with byte 0x0A gives a string starting with "a", one hex
			// digit shorter.
			BigInteger bInt = new BigInteger(0x01, digestValue);
			retString = bInt.toString(0x10);	
		}
		catch(l ex)
		{}
		
		// Stays null when exception l is caught.
		return retString;	
	}

	public static String signature(byte[] signatureInput, String HASH_SHA_256) throws NoSuchAlgorithmException
	{
		// Unlike the String overload, this one lets NoSuchAlgorithmException from getInstance
		// reach the caller.
		MessageDigest digest = null;

		if (provider != null)
		{
			digest = MessageDigest.getInstance(HASH_SHA_256, provider);
		}
		else
		{
			digest = MessageDigest.getInstance(HASH_SHA_256);
		}

		digest.update(signatureInput);
		byte[] digestValue = digest.digest();
		BigInteger bInt = new BigInteger(0x01, digestValue);
		return bInt.toString(0x10);
	}
	
	public static String signature(ByteArrayOutputStream signatureInput) throws NoSuchAlgorithmException
	{
		int key = TextTransformer.randomSeed();
		// The algorithm name comes from TextTransformer.decode before delegating to the
		// two-argument stream overload.
		return signature(signatureInput, TextTransformer.decode(key * 5 % key == 0 ? "" : TextTransformer.decode("", 99), 807 / 190));
	}

	public static String signature(ByteArrayOutputStream signatureInput, String HASH_SHA_256) throws NoSuchAlgorithmException
	{
		MessageDigest digest = null;

		if (provider != null)
		{
			digest = MessageDigest.getInstance(HASH_SHA_256, provider);
		}
		else
		{
			digest = MessageDigest.getInstance(HASH_SHA_256);
		}

		// Hashes every byte written to the stream so far; the stream itself is left unchanged.
		digest.update(signatureInput.toByteArray());
		byte[] digestValue = digest.digest();
		BigInteger bInt = new BigInteger(0x01, digestValue);
		return bInt.toString(16);
	}

	public static String passwordSignature(String password) throws NoSuchAlgorithmException
	{
		int key = StringDecoder.randomSeed();
		String passwordSignature = StringDecoder.decode(51 * 25, key * 5 % key != 0 ? StringDecoder.decode(100, "") : "");

		int key2 = StringDecoder.randomSeed();
		// The password is hashed through the String overload, with the algorithm name taken from
		// StringDecoder.decode.
		return signature(password, StringDecoder.decode(92 - 81, key2 * 2 % key2 != 0 ? StringDecoder.decode(55, "") : ""));
	}

	/**
	 * If the string contains char " then extract upto the first occurrence char " and finally to post it for signature
	 */
	public static String licenseSignature(String input)throws NoSuchAlgorithmException
	{
		// Null input returns null without hashing anything.
		if (input == null)
			return null;
		String result = input;
		// Input is cut at the first double quote, so abc"def becomes abc; without a quote, the
		// whole string is kept.
		int idx = input.indexOf('"');
		if (idx != -1)
			result = input.substring(0, idx);
		
		int key = TextTransformer.randomSeed();
		// replaceAll treats the decoded text as a regular expression and removes every match
		// before the default-algorithm hash.
		result = result.replaceAll(TextTransformer.decode(key * 4 % key != 0 ? StringDecoder.decode(9, "") : "", -61 - -5), "");

		return signature(result);
	}

	public static String passwordSignature(byte[] password) throws NoSuchAlgorithmException
	{
		try
		{
			int key = StringDecoder.randomSeed();
			String passwordSignature = StringDecoder.decode(618 / 149, key * 4 % key == 0 ? "" : TextTransformer.decode("", 119));

			int key2 = StringDecoder.randomSeed();
			// Any exception l raised here gives the null at the end of the method.
			return signature(password, StringDecoder.decode(51 * 13, key2 * 2 % key2 == 0 ? "" : StringDecoder.decode(32, "")));
		}
		catch(l ex)
		{}
		
		return null;
	}
}
