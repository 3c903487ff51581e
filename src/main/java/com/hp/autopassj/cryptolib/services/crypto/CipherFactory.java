/*
 * Hands out one Cipher per thread, and the ThreadLocal's initialValue builds it on that thread's
 * first get. It uses the provider from SecurityProvider when there is one and the default lookup
 * otherwise. A lookup failure is logged and stored in a static field, and getCipher rethrows it
 * after get, so once set every later call on any thread fails. cleanUP drops the calling thread's
 * cipher.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.cryptolib.services.logger.CryptoLogger;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import unnamed.c;
import unnamed.MessageProvider;
import unnamed.TextTransformer;

public class CipherFactory {

		private final static Package pkg = CipherFactory.class.getPackage();
		private final static String className = CipherFactory.class.getName();

		private static Provider provider = null;
		private static final CryptoLogger logger = CryptoLogger.getLogger(className);
		private static final MessageProvider messageSource = c.getMessageSource(pkg);

		private static ThreadLocal<Cipher> cipherHolder = new ThreadLocal<Cipher>() {
	    @Override
	    public Cipher initialValue() {
	    	Cipher c = null;
	    	try {
				// This shared static field is overwritten by each thread that builds its cipher.
				CipherFactory.provider = SecurityProvider.getProvider();
				if (CipherFactory.provider != null) {
					c = Cipher.getInstance(TextTransformer.decode("", -50), CipherFactory.provider);
				} else {
					c = Cipher.getInstance(TextTransformer.decode("", 5));
				}
			}
			catch (NoSuchAlgorithmException e)
			{
				logger.warn(messageSource.getMessage(TextTransformer.decode("", 4)), e.getMessage());
				noSuchAlgorithmException = e;
			}
			catch (NoSuchPaddingException e)
			{
				logger.warn(messageSource.getMessage(TextTransformer.decode("", -35)), e.getMessage());
				noSuchPaddingException = e;
			}
			// On failure c stays null and is still returned, so this thread's ThreadLocal keeps
			// null and does not retry.
			if (c != null)
			{
				logger.info(messageSource.getMessage(TextTransformer.decode("", 105)), messageSource.getFormattedMessage(TextTransformer.decode("", 38), c.getProvider().getName()));
			}
	      return c;
	    }
		};

		private static NoSuchAlgorithmException noSuchAlgorithmException = null;
		private static NoSuchPaddingException noSuchPaddingException = null;

		public static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
			try {
				Cipher cipher = cipherHolder.get();
				if (noSuchAlgorithmException != null) {
					throw noSuchAlgorithmException;
				} else if (noSuchPaddingException != null) {
					throw noSuchPaddingException;
				}
				return cipher;
			} catch (CipherFactory$ArrayOutOfBoundsException e) {
				return null;
			}
		}

		public static void cleanUP() {
			// get runs initialValue when the thread has no entry, so this can build a cipher only
			// to remove it.
			if (cipherHolder.get() != null) {
				cipherHolder.remove();
			}
		}
	}
