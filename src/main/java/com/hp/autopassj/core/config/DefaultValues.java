/*
 * Supplies the fallback settings used when the properties leave them unset: the message locale,
 * the names of the commuter licence and properties files, the crypto provider choice, and the type
 * strings for the licence data source and the product definition. Each value is a compile-time
 * constant returned by a static getter, so callers can read it but not change it, and the class
 * keeps no other state.
 */
package com.hp.autopassj.core.config;

import java.util.Locale;

/**
 * Values AutopassJ uses when the properties do not set them.
 */
public final class DefaultValues {

    /** Locale of the AutopassJ messages. */
    private static final Locale AUTOPASSJ_DEFAULT_LOCALE = Locale.ENGLISH;

    /** Commuter licence file created in the data directory. */
    private static final String DEFAULT_COMMUTER_LICENSE_FILE_NAME = "commuterlicense.dat";

    /** File of the "autopass.autopass.properties" values, created in the data directory. */
    private static final String DEFAULT_AUTOPASS_PROPERTY_FILE_NAME = "autopass.properties";

    /** Provider class loaded when "autopassj.crypto.provider.name" names it. */
    private static final String DEFAULT_AUTOPASS_CRYPTO_PROVIDER = "org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider";

    /** Value of "autopassj.crypto.provider.name" that selects the providers of the JRE. */
    private static final String JRE_CRYPTO_PROVIDER = "JRE";

    /** Licence data source type: the licence file. */
    private static final String DEFAULT_LICENSE_DATASOURCE_TYPE = "Text";

    /** Product definition mode: a text product definition file. */
    private static final String DEFAULT_PRODUCT_DEFINITION_MODE = "Text";

    /** Product definition crypto type. */
    private static final String DEFAULT_PRODUCT_DEFINITION_CRYPTO_TYPE = "AES";

    /**
     * Private and empty, so the class is only ever used through its static getters and never
     * instantiated.
     */
    private DefaultValues() {
    }

    /**
     * Locale.ENGLISH names a language with no country part.
     */
    public static Locale getAutopassJDefaultLocale() {
        return AUTOPASSJ_DEFAULT_LOCALE;
    }

    public static String getDefaultCommuterLicenseFileName() {
        return DEFAULT_COMMUTER_LICENSE_FILE_NAME;
    }

    public static String getDefaultAutopassPropertyFileName() {
        return DEFAULT_AUTOPASS_PROPERTY_FILE_NAME;
    }

    /**
     * @return class name of the crypto provider AutopassJ ships with
     */
    public static String getDefaultAutoPassCryptoProvider() {
        return DEFAULT_AUTOPASS_CRYPTO_PROVIDER;
    }

    /**
     * @return the provider name that selects the JRE's own providers
     */
    public static String getJRECryptoProvider() {
        // Unlike the getter above, this returns a selector value rather than a provider class name
        // to load.
        return JRE_CRYPTO_PROVIDER;
    }

    /**
     * Shares the value "Text" with the product definition mode but is a separate constant, so
     * either can change without affecting the other.
     */
    public static String getDefaultLicenseDataSourceType() {
        return DEFAULT_LICENSE_DATASOURCE_TYPE;
    }

    public static String getDefaultProductDefinitionMode() {
        return DEFAULT_PRODUCT_DEFINITION_MODE;
    }

    public static String getDefaultProductDefinitionCryptoType() {
        return DEFAULT_PRODUCT_DEFINITION_CRYPTO_TYPE;
    }
}
