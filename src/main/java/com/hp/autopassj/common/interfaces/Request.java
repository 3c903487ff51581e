/*
 * Declares the fields of one request: the action, client and product identification, the
 * client-server clock difference, an optional attached product definition, two arrays of property
 * sets and the nested ClientRequest. Every getter has a matching setter, and implementations hold
 * the values.
 */
package com.hp.autopassj.common.interfaces;

/**
 * A client request to the licence server's client request channel
 * ({@code /autopass/cs/clientrequest}). It is sent as XML written by
 * {@link com.hp.autopassj.common.axa.ObjectToXmlMapping} from this interface's getters.
 */
public interface Request {

    /**
     * The actions of a request; {@link #toString()} is the value given to
     * {@link Request#setAction(String)}.
     */
    enum Action {
        /**
         * The action carries constant names, not ordinals, so Action.CHECK_IN.toString() gives
         * "CHECK_IN". setAction accepts any string, so nothing here forces a valid one.
         */
        BORROWING,
        CHECK_IN,
        COMMUTER_CI,
        COMMUTER_CO,
        CUSTOM_USAGE,
        LMS_PDF_UPLOAD,
        RELEASE_ALL,
        REMOTE_CI,
        REMOTE_CO,
        RENEW
    }

    /**
     * @return the action, the name of an {@link Action}
     */
    String getAction();

    void setAction(String argAction);

    /**
     * @return the version of the client sending the request
     */
    String getVersion();

    void setVersion(String argVersion);

    /**
     * @return the difference between client and server clock in milliseconds
     */
    long getClientServerTimeDifference();

    /**
     * A long count of milliseconds.
     */
    void setClientServerTimeDifference(long argClientServerTimeDifference);

    /**
     * @return the product definition id
     */
    String getPdfID();

    void setPdfID(String argPdfID);

    /**
     * @return the current version of the product definition
     */
    String getPdfCurrentVersion();

    void setPdfCurrentVersion(String argPdfCurrentVersion);

    /**
     * @return the product code
     */
    String getProductCode();

    void setProductCode(String argProductCode);

    /**
     * @return the product version
     */
    String getProductVersion();

    void setProductVersion(String argProductVersion);

    /**
     * @return the client's locale
     */
    String getLocaleLanguage();

    void setLocaleLanguage(String argLocaleLanguage);

    /**
     * @return the product definition file content, Base64 encoded, when it is attached
     */
    String getPD();

    /**
     * Holds text, not bytes, so the binary file content must already be Base64-encoded when it is
     * set.
     */
    void setPD(String argPD);

    /**
     * @return the custom properties of the client
     */
    Properties[] getCustomProperties();

    /**
     * Each element is a Properties set, which is itself an array of named, multi-valued Property
     * entries.
     */
    void setCustomProperties(Properties[] argCustomProperties);

    /**
     * @return the request properties (client host name, addresses ...)
     */
    Properties[] getRequestProperties();

    void setRequestProperties(Properties[] argRequestProperties);

    /**
     * @return the client request proper
     */
    ClientRequest getClientRequest();

    /**
     * Carries the check-in or renewal part, which is read through that object's own getters.
     */
    void setClientRequest(ClientRequest argClientRequest);
}
