/*
 * Hands out one Signature object per thread through a ThreadLocal whose value is built on each
 * thread's first getSignature call. Creation asks SecurityProvider for a provider and uses it when
 * that is non-null, otherwise the platform's default provider lookup. A NoSuchAlgorithmException
 * during creation is logged as a warning and stored in a static field, which getSignature then
 * rethrows.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.cryptolib.services.logger.CryptoLogger;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;

import unnamed.c;
import unnamed.StringDecoder;
import unnamed.MessageProvider;
import unnamed.TextTransformer;

/**
 * This factory returns a Signature object per thread. It uses the provider returned by SecurityProvider
 * when one is available and falls back to the default lookup otherwise.
 */

public class SignatureFactory {

    private static final Package pkg;
    private static final String className;
    private static final CryptoLogger logger;
    private static final MessageProvider messageSource;
    /**
     * Written by every thread's initialValue, so it holds the provider seen by the most recent
     * creation on any thread.
     */
    private static Provider provider = null;
    /**
     * A Signature keeps state between update and sign or verify, so each thread is given its own
     * instance here.
     */
    private static ThreadLocal<Signature> holder;
    /**
     * Shared by all threads and never cleared in this class; once set, every later getSignature
     * call on any thread throws it.
     */
    private static NoSuchAlgorithmException initError = null;

    static {
        pkg = SignatureFactory.class.getPackage();
        className = SignatureFactory.class.getName();
        logger = CryptoLogger.getLogger(className);
        messageSource = c.getMessageSource(pkg);
        // initialValue runs at most once per thread unless the value is removed, so a thread whose
        // creation failed keeps null from then on.
        holder = new ThreadLocal<Signature>() {
            @Override
            public Signature initialValue() {
                Signature value = null;
                try {
                    provider = SecurityProvider.getProvider();
                    if (provider != null) {
                        int seed = TextTransformer.randomSeed();
                        value = Signature.getInstance(TextTransformer.decode(seed * 2 % seed != 0 ? StringDecoder.decode(92, "\b5;1`5-c\u0017,*1!(j')9n:#q!::2z") : "BZR&  `qmrIO\\", 61 * 5), provider);
                    } else {
                        int seed = TextTransformer.randomSeed();
                        value = Signature.getInstance(TextTransformer.decode(seed * 3 % seed == 0 ? "VNF:<<|eyf]CP" : TextTransformer.decode("mup", 87), 870 / 171));
                    }
                } catch (NoSuchAlgorithmException e) {
                    int seed = TextTransformer.randomSeed();
                    String key = seed * 2 % seed == 0 ? "4##7);(/7=-yqvl*lhag{gjxdaa>b{tztbbj|4rrtjvamkyeqohf" : TextTransformer.decode("8;c08;<=4=>m<96no;$++'#%,/)z-!*/|':d;5a", 126);
                    logger.warn(messageSource.getMessage(TextTransformer.decode(key, 55 * 51)), e.getMessage());
                    initError = e;
                }
                // Guards the debug log, which reads value's provider name and would throw a
                // NullPointerException after a failed creation.
                if (value != null) {
                    int seed = TextTransformer.randomSeed();
                    String key = seed * 2 % seed != 0 ? StringDecoder.decode(94, "\ud863\udf33") : "*99!?1\"!97'/',6t22;1-- 6*++h4!.$*88<*~8<: <7;1#;/520";
                    String message = messageSource.getMessage(TextTransformer.decode(key, 7 * 29));
                    int formatSeed = TextTransformer.randomSeed();
                    logger.debug(message, messageSource.getFormattedMessage(TextTransformer.decode(formatSeed * 2 % formatSeed == 0 ? "bqqiwizyao\u007fw\u007fd~<zzsyeuxnrss0|rxrwk+oia}cj`dtndx}}:edxnp~~n3p~-$" : StringDecoder.decode(95, "nposutkpiyxr"), 371 / 118), value.getProvider().getName()));
                }
                return value;
            }
        };
    }

    /**
	 * Return a signature object based on the implementation configured
	 */
    public static Signature getSignature() throws NoSuchAlgorithmException {
        Signature s = null;
        try {
            s = holder.get();
            // Checked after get so that a creation failure is reported to the caller instead of
            // handing back a null Signature.
            if (initError != null) {
                throw initError;
            }
        } catch (SignatureFactory$Exception ie) {
        }
        return s;
    }
}
