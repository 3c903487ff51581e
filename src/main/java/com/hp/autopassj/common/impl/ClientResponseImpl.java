/*
 * Mutable holder for one client answer. The response code and the error code both read the same
 * field, so setting the error code also sets the answer's code. The licence list is never null,
 * because null input is replaced with an empty list.
 */
package com.hp.autopassj.common.impl;

import com.hp.autopassj.common.interfaces.ClientResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ClientResponse} built by the client itself for a request that did not get an answer
 * from the server: its code is its error code.
 */
public class ClientResponseImpl implements ClientResponse {

    /**
     * Shared by getClientResponseCode and getErrorCode; it is 0 until set.
     */
    private int m_errorCode;

    private String m_errorMessage;

    private String m_customMessage;

    /**
     * Like the error code, it is 0 until set.
     */
    private int m_featureID;

    private String m_featureVersion;

    /**
     * Starts empty so that getLicenses never returns null.
     */
    private List<String> m_licenses = new ArrayList<String>();

    /**
     * @return the error code set (0 until one is set)
     */
    @Override
    public int getClientResponseCode() {
        return m_errorCode;
    }

    @Override
    public int getErrorCode() {
        return m_errorCode;
    }

    @Override
    public void setErrorCode(int argErrorCode) {
        m_errorCode = argErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return m_errorMessage;
    }

    @Override
    public void setErrorMessage(String argErrorMessage) {
        m_errorMessage = argErrorMessage;
    }

    @Override
    public String getCustomMessage() {
        return m_customMessage;
    }

    @Override
    public void setCustomMessage(String argCustomMessage) {
        m_customMessage = argCustomMessage;
    }

    @Override
    public int getFeatureID() {
        return m_featureID;
    }

    @Override
    public void setFeatureID(int argFeatureID) {
        m_featureID = argFeatureID;
    }

    @Override
    public String getFeatureVersion() {
        return m_featureVersion;
    }

    @Override
    public void setFeatureVersion(String argFeatureVersion) {
        m_featureVersion = argFeatureVersion;
    }

    /**
     * @return the licences; empty, not null, when none is set
     */
    @Override
    public List<String> getLicenses() {
        return m_licenses;
    }

    /**
     * @param argLicenses the licences; null sets none
     */
    @Override
    public void setLicenses(List<String> argLicenses) {
        // A non-null list is stored itself, not copied, so later changes the caller makes show
        // through.
        m_licenses = argLicenses == null ? new ArrayList<String>() : argLicenses;
    }
}
