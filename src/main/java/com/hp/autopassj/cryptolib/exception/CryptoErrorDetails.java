package com.hp.autopassj.cryptolib.exception;

import java.util.ArrayList;
import java.util.List;

import unnamed.ak;

/**
 * Consists of the AutopassJ error details.
 */
public class CryptoErrorDetails {
    /**
     * The error code.
     */
    private int errorCode = CryptoExceptionConstants.DEFAULT_ERROR;

    /**
     * The error message.
     */
    private String errorMessage = "";

    /**
     * The custom message.
     */
    private String customMessage = "";

    /**
     * The exception source.
     */
    private String exceptionSource = "";

    /**
     * Other exception details.
     */
    private List otherExceptionDetails = new ArrayList();

    /**
     * Gets the error code.
     *
     * @return The error code.
     */
    public int getErrorCode() {
        // Returns DEFAULT_ERROR until setErrorCode runs; getErrorDetails always sets the code it
        // is given.
        return this.errorCode;
    }

    /**
     * Sets the error code.
     *
     * @param errorCode The error code to set.
     */
    public void setErrorCode(final int errorCode) {
        // The handler only rethrows the same exception, so this is a plain assignment with no
        // range check; any int is kept.
        try {
            this.errorCode = errorCode;

        } catch (ak ext) {
            throw ext;
        }
    }

    /**
     * Gets the error message.
     *
     * @return The error message.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Sets the error message.
     *
     * @param errorMessage The error message to set.
     */
    public void setErrorMessage(final String errorMessage) {
        // There is no null check. getErrorDetails passes null here when the message lookup fails,
        // and that null replaces the "" default.
        try {
            this.errorMessage = errorMessage;

        } catch (ak ext) {
            throw ext;
        }
    }

    /**
     * Gets the custom message.
     *
     * @return The custom message.
     */
    public String getCustomMessage() {
        return this.customMessage;
    }

    /**
     * Sets the custom message.
     *
     * @param customMessage The custom message to set.
     */
    public void setCustomMessage(final String customMessage) {
        // A null custom message is stored as given, replacing the "" default.
        try {
            this.customMessage = customMessage;

        } catch (ak ext) {
            throw ext;
        }
    }

    /**
     * Gets the exception source.
     *
     * @return The exception source.
     */
    public String getExceptionSource() {
        return this.exceptionSource;
    }

    /**
     * Sets the exception source.
     *
     * @param exceptionSource The exception source to set.
     */
    public void setExceptionSource(final String exceptionSource) {
        try {
            this.exceptionSource = exceptionSource;

        } catch (ak ext) {
            throw ext;
        }
    }

    /**
     * Gets the other exception details.
     *
     * @return The other exception details.
     */
    public List getOtherExceptionDetails() {
        // Returns the stored list itself, not a copy, so changes made by a caller show up here.
        // The raw type leaves elements unchecked.
        return this.otherExceptionDetails;
    }

    /**
     * Sets the other exception details.
     *
     * @param otherDetails The other exception details to set.
     */
    public void setOtherExceptionDetails(final List otherDetails) {
        // Keeps the caller's list reference. Null is accepted and is later returned by the getter.
        try {
            this.otherExceptionDetails = otherDetails;

        } catch (ak ext) {
            throw ext;
        }
    }
}
