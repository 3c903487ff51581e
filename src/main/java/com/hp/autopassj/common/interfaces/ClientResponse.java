/*
 * Declares the accessors of one client answer: its codes, its messages, the feature it concerns
 * and its licences. The TagName annotation on the licence getter shapes how that list is written
 * as XML elements.
 */
package com.hp.autopassj.common.interfaces;

import com.hp.autopassj.common.axa.TagName;

import java.util.List;

/**
 * The answer to one client request of a {@link Request}: the licences granted or returned, or
 * the error.
 */
public interface ClientResponse {

    /**
     * @return the code of this answer (200 on success)
     */
    int getClientResponseCode();

    /**
     * @return the error code when the request failed
     */
    int getErrorCode();

    /**
     * getClientResponseCode has no setter of its own, so each implementation decides where that
     * code comes from.
     */
    void setErrorCode(int argErrorCode);

    /**
     * @return the error message when the request failed
     */
    String getErrorMessage();

    void setErrorMessage(String argErrorMessage);

    /**
     * @return the custom message
     */
    String getCustomMessage();

    void setCustomMessage(String argCustomMessage);

    /**
     * @return the feature id the answer is about
     */
    int getFeatureID();

    void setFeatureID(int argFeatureID);

    /**
     * @return the feature version the answer is about
     */
    String getFeatureVersion();

    void setFeatureVersion(String argFeatureVersion);

    /**
     * @return the licences of the answer, as {@code <licenses><License>...</License></licenses>}
     */
    @TagName(value = "licenses", innerValue = "License")
    List<String> getLicenses();

    /**
     * The annotation sits only on the matching getter, not on this setter.
     */
    void setLicenses(List<String> argLicenses);
}
