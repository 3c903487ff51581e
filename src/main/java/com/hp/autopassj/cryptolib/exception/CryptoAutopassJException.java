package com.hp.autopassj.cryptolib.exception;

import com.hp.autopassj.cryptolib.services.logger.CryptoLogger;

import unnamed.aj;
import unnamed.StringDecoder;
import unnamed.TextTransformer;

/**
 * This is the main AutoPassJ exception class. It contains error details like
 * error code, error message, custom message, exception source and other
 * exception details.
 */
public class CryptoAutopassJException extends Exception {
    /**
     * Version indicator.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class name.
     */
    private static final String CLASS_NAME;
    static {
        try {
            CLASS_NAME = CryptoAutopassJException.class.getName();

        } catch (aj e) {
            throw e;
        }
    }

    /**
     * The logger.
     */
    private static final CryptoLogger LOGGER;
    static {
        try {
            LOGGER = CryptoLogger.getLogger(CLASS_NAME);

        } catch (aj e) {
            throw e;
        }
    }

    /**
     * The AutoPassJ error details.
     */
    private CryptoErrorDetails errorDetails = new CryptoErrorDetails();

    /**
     * Initializes an instance of this class with the specified exception
     * details.
     *
     * @param errorDetails The AutopassJ error details.
     */
    public CryptoAutopassJException(final CryptoErrorDetails errorDetails) {
        this.errorDetails = errorDetails;
        logException();
    }

    /**
     * Initializes an instance of this class with specified error code and
     * custom message.
     *
     * @param errorCode The error code.
     * @param customMsg The custom message.
     */
    public CryptoAutopassJException(final int errorCode,
            final String customMsg) {
        super();
        this.loadDetails(errorCode, customMsg);
        logException();
    }

    /**
     * Initializes an instance of this class with the specified custom message.
     *
     * @param customMsg The custom message.
     */
    public CryptoAutopassJException(final String customMsg) {
        this(CryptoExceptionConstants.DUMMY_ERROR, customMsg);
    }

    /**
     * Gets the autopassj error details.
     *
     * @return The AutopassJ error details.
     */
    public CryptoErrorDetails getAutopassJErrorDetails() {
        return errorDetails;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The separator texts are stored encoded and decoded at runtime.
        final int seed1 = TextTransformer.randomSeed();
        final StringBuilder list = new StringBuilder(
                TextTransformer.decode(seed1 * 2 % seed1 != 0
                        ? StringDecoder.decode(42, "E~,nab}t2fz5Rxu9Knu~vp4a'-d6'g%&8%)m( <87}")
                        : "Yt\u0010$%7+z{?2::`abc~e", 41 * 27));

        list.append(this.errorDetails.getErrorCode());
        final int seed2 = TextTransformer.randomSeed();
        list.append(TextTransformer.decode(seed2 * 3 % seed2 != 0
                ? StringDecoder.decode(115, "#\u0014qr h+>")
                : "\u000e%Cuzfx+,`k|cpuv4/6", 1016 / 247));
        list.append(this.errorDetails.getErrorMessage());
        final int seed3 = TextTransformer.randomSeed();
        list.append(TextTransformer.decode(seed3 * 2 % seed3 != 0
                ? TextTransformer.decode("}x+x%wy#u~$u#~s,}~/t)2d7iaca5boc>>gml#t", 59)
                : "\u000f&D}z~da-cjcbstq5,7", 700 / 122));
        list.append(this.errorDetails.getCustomMessage());
        return list.toString();
    }

    /**
     * Logs this exception using the logger and logging utility.
     */
    private final void logException() {
        final String name = getClass().getName();
        final int seed = StringDecoder.randomSeed();
        LOGGER.info(name, StringDecoder.decode(74, seed * 3 % seed == 0
                ? "&$+"
                : StringDecoder.decode(3, "e46>ek9>&n8m6=%''%8.v,z7.)x|{02d22d0")),
                this);
    }

    /**
     * Loads the error details for the specified error code.
     *
     * @param errorCode The error code.
     * @param customMsg The custom message.
     */
    private final void loadDetails(final int errorCode, final String customMsg) {
        try {
            this.errorDetails = CryptoExceptionUtility.getErrorDetails(
                    errorCode, customMsg);

        } catch (aj ignored) {
            // keep the current error details
        }
    }
}
