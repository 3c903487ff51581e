/*
 * Holds the values of a client request in plain fields. Each setter stores its argument as given,
 * and the matching getter returns it unchanged, with no checks, trimming or copying.
 */
package com.hp.autopassj.core.common.impl;

import com.hp.autopassj.common.interfaces.ClientRequest;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Request;

/**
 * A {@link Request} as the client builds it. Values not set are left out of the XML, except the
 * time difference, which is 0 then.
 */
public class RequestImpl implements Request {

    /**
     * No field is final, so any value can be replaced by a later set call.
     */
    private String m_action;

    private String m_version;

    /**
     * A primitive, so it reads 0 until set, while every other field reads null.
     */
    private long m_clientServerTimeDifference;

    private String m_pdfID;

    private String m_pdfCurrentVersion;

    private String m_productCode;

    private String m_productVersion;

    private String m_localeLanguage;

    private String m_pd;

    /**
     * Both property arrays are kept by reference, so a caller who changes an element after setting
     * the array changes this request too.
     */
    private Properties[] m_customProperties;

    private Properties[] m_requestProperties;

    private ClientRequest m_clientRequest;

    @Override
    public String getAction() {
        return m_action;
    }

    @Override
    public void setAction(String argAction) {
        m_action = argAction;
    }

    @Override
    public String getVersion() {
        return m_version;
    }

    @Override
    public void setVersion(String argVersion) {
        m_version = argVersion;
    }

    @Override
    public long getClientServerTimeDifference() {
        return m_clientServerTimeDifference;
    }

    @Override
    public void setClientServerTimeDifference(long argClientServerTimeDifference) {
        // No range is enforced; negative values are stored as given.
        m_clientServerTimeDifference = argClientServerTimeDifference;
    }

    @Override
    public String getPdfID() {
        return m_pdfID;
    }

    @Override
    public void setPdfID(String argPdfID) {
        m_pdfID = argPdfID;
    }

    @Override
    public String getPdfCurrentVersion() {
        return m_pdfCurrentVersion;
    }

    @Override
    public void setPdfCurrentVersion(String argPdfCurrentVersion) {
        m_pdfCurrentVersion = argPdfCurrentVersion;
    }

    @Override
    public String getProductCode() {
        return m_productCode;
    }

    @Override
    public void setProductCode(String argProductCode) {
        m_productCode = argProductCode;
    }

    @Override
    public String getProductVersion() {
        return m_productVersion;
    }

    @Override
    public void setProductVersion(String argProductVersion) {
        m_productVersion = argProductVersion;
    }

    @Override
    public String getLocaleLanguage() {
        return m_localeLanguage;
    }

    @Override
    public void setLocaleLanguage(String argLocaleLanguage) {
        m_localeLanguage = argLocaleLanguage;
    }

    @Override
    public String getPD() {
        return m_pd;
    }

    @Override
    public void setPD(String argPD) {
        m_pd = argPD;
    }

    @Override
    public Properties[] getCustomProperties() {
        // Returns the stored array itself, not a copy, so changes made through it reach this
        // request.
        return m_customProperties;
    }

    @Override
    public void setCustomProperties(Properties[] argCustomProperties) {
        m_customProperties = argCustomProperties;
    }

    @Override
    public Properties[] getRequestProperties() {
        return m_requestProperties;
    }

    @Override
    public void setRequestProperties(Properties[] argRequestProperties) {
        m_requestProperties = argRequestProperties;
    }

    @Override
    public ClientRequest getClientRequest() {
        return m_clientRequest;
    }

    @Override
    public void setClientRequest(ClientRequest argClientRequest) {
        m_clientRequest = argClientRequest;
    }
}
