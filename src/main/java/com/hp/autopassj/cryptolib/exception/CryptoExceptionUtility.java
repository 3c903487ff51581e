package com.hp.autopassj.cryptolib.exception;

import unnamed.am;
import unnamed.c;
import unnamed.MessageProvider;

/**
 * This is the exception utility class for the AutoPassJ module. All of the
 * utility methods related to the exceptions are defined here.
 */
public final class CryptoExceptionUtility {
    /**
     * The message source.
     */
    private static final MessageProvider MESSAGE_SOURCE;
    static {
        // If the message source cannot be obtained, the rethrow fails class initialisation, and
        // every later use of this class fails as well.
        try {
        MESSAGE_SOURCE = c
                .getMessageSource(CryptoExceptionUtility.class.getPackage());

    } catch (am e) {
        throw e;
    }
    }

    /**
     * Gets the error message for the specified error code.
     *
     * @param errorCode The error code.
     * @return The error message, or null if it could not be read.
     */
    public static String getErrorMessage(final int errorCode){
        try {
            // The key is the code in decimal; DUMMY_ERROR is looked up as "-591107".
            return MESSAGE_SOURCE.getMessage(Integer.toString(errorCode));
        }catch(am e){
        }
        // Reached only when the lookup throws, in which case callers get null, not "".
        return null;
    }

    /**
     * Returns the error details for the specified error code.
     *
     * @param errorCode The error code.
     * @param customMsg The custom message.
     * @return The AutoPassJ error details.
     */
    public static CryptoErrorDetails getErrorDetails(final int errorCode,
            final String customMsg) {
        final CryptoErrorDetails details = new CryptoErrorDetails();
        details.setErrorCode(errorCode);
        details.setErrorMessage(getErrorMessage(errorCode));
        details.setCustomMessage(customMsg);
        return details;
    }
}
