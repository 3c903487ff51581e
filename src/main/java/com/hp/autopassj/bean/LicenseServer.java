/*
 * Describes one license server: the host, port and protocol held by AutopassServer, plus a
 * credential and an ordered list of redundant servers. getURL and getServerurl turn the address
 * into the request URL. getCredential never gives null, because every constructor builds a default
 * credential. equals and hashCode identify a server by its address only, so copies that differ in
 * credential or secondaries count as one server in sets and maps. The static aplsSecurePassPhrase
 * flag is shared by every instance.
 */
package com.hp.autopassj.bean;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Java object having details of an Autopass license server: host, port and protocol (from
 * AutopassServer), the credential the client authenticates with, and the redundant (secondary)
 * servers that stand in for it.
 *
 */
public class LicenseServer extends AutopassServer {

    /**
     * When true, every request carries the header IsPassPhraseEncrypted: true. Set from the
     * client configuration (AutopassJConfigData) and shared by all servers.
     */
    public static boolean aplsSecurePassPhrase = false;

    /**
     * Path of the channel that takes client requests (check-out, check-in, renew...).
     */
    private static final String URL_CLIENT_REQUEST = "/autopass/cs/clientrequest";

    /**
     * Credential set through setCredential; null while the default credential is in use.
     */
    private Credential m_credential;

    /**
     * Returned by getCredential while no credential is set: no user name and an empty password.
     * Requests on the client request channel then carry no Authorization header.
     */
    private final Credential m_defaultCredential;

    /**
     * Redundant servers of this server, in the order they are tried.
     */
    private final List<LicenseServer> m_secondaryList = new ArrayList<LicenseServer>();

    /**
     * Order in which primary and secondary servers are contacted.
     */
    public enum Sequence {
        /**
         * The primary servers first, then their secondaries.
         */
        PRIMARY,
        /**
         * Each server followed by its secondaries.
         */
        SECONDARY
    }

    /**
     * Creates the bean for a server on the default port (443) over HTTPS.
     * 
     * @param argHostName Host Name of the server.
     */
    public LicenseServer(String argHostName) {
        this(argHostName, DEFAULT_PORT);
    }

    /**
     * Creates the bean for a server over HTTPS.
     * 
     * @param argHostName Host Name of the server.
     * @param argPort Port of the server.
     */
    public LicenseServer(String argHostName, int argPort) {
        // Passes the enum name HTTPS in upper case; getServerurl and the comparisons lower-case
        // it, so the case makes no difference there.
        this(argHostName, argPort, AutopassServer.Protocol.HTTPS.name());
    }

    /**
     * Creates the bean for the server details.
     * 
     * @param argHostName Host Name of the server.
     * @param argPort Port of the server.
     * @param argProtocol Protocol of the server, "http" or "https" in any case.
     */
    public LicenseServer(String argHostName, int argPort, String argProtocol) {
        super(argHostName, argPort, argProtocol);
        // Each server gets its own default credential, made here so that getCredential always has
        // one to return. Changing the object getCredential returns while no credential is set
        // changes this default, and isDefaultCredentialUsed still answers true.
        m_defaultCredential = new Credential();
        m_defaultCredential.setUserName("");
        m_defaultCredential.setPassword("");
    }

    /**
     * Gets the credential to authenticate with: the one set, or else the default credential.
     * 
     * @return the credential, never null
     */
    public Credential getCredential() {
        // A null field, including after setCredential(null), selects the default.
        if (m_credential == null) {
            return m_defaultCredential;
        }
        return m_credential;
    }

    /**
     * Sets the credential to authenticate with. Null returns to the default credential.
     * 
     * @param argCredential the credential
     */
    public void setCredential(Credential argCredential) {
        this.m_credential = argCredential;
    }

    /**
     * Tells whether no credential was set, so that getCredential returns the default one.
     * 
     * @return true while the default credential is in use
     */
    public boolean isDefaultCredentialUsed() {
        return m_credential == null;
    }

    /**
     * Gets the redundant servers of this server. The live list is returned, so servers are added
     * to it directly.
     * 
     * @return the secondary servers, never null
     */
    public List<LicenseServer> getSecondaryList() {
        return m_secondaryList;
    }

    /**
     * Gets the base URL text of a server: protocol (lower case), host and port, such as
     * "https://lic01:443".
     * 
     * @param argLicenseServer the server
     * @return the base URL of the server
     */
    public static String getServerurl(LicenseServer argLicenseServer) {
        StringBuilder sb = new StringBuilder();
        sb.append(argLicenseServer.getProtocol().trim().toLowerCase(Locale.ROOT));
        sb.append("://");
        sb.append(argLicenseServer.getHostName().trim());
        sb.append(COLON);
        sb.append(argLicenseServer.getPort());
        return sb.toString();
    }

    /**
     * Function to get the URL of the server's client request channel.
     * @return URL
     * @throws MalformedURLException Construct the URL object or throws Exception.
     */
    @Override
    public URL getURL() throws MalformedURLException {
        // The client request path is appended to the base URL. new URL throws
        // MalformedURLException when Java's URL does not know the protocol text.
        return new URL(getServerurl(this) + URL_CLIENT_REQUEST);
    }

    /**
     * String representation of the server for logs: base URL, user name, status and version. The
     * password is left out.
     * 
     * @return the server details without the password
     */
    public String toSecureString() {
        StringBuilder sb = new StringBuilder();
        sb.append(normalize(getProtocol()));
        sb.append("://");
        sb.append(getHostName() == null ? "" : getHostName().trim());
        sb.append(COLON);
        sb.append(getPort());
        sb.append(" [user=");
        // Only the user name is written, or (default) for the default credential, so the password
        // never reaches the logs through this method.
        sb.append(isDefaultCredentialUsed() ? "(default)" : getCredential().getUserName());
        sb.append(", status=");
        sb.append(getStatus());
        sb.append(", version=");
        sb.append(getVersion());
        sb.append(", secondaries=");
        sb.append(m_secondaryList.size());
        sb.append("]");
        return sb.toString();
    }

    /**
     * Two servers are equal when host (trimmed), port and protocol match, host and protocol
     * ignoring case. Credential, status, version and secondaries play no part.
     */
    @Override
    public boolean equals(Object argObject) {
        if (this == argObject) {
            return true;
        }
        if (!(argObject instanceof LicenseServer)) {
            return false;
        }
        LicenseServer other = (LicenseServer) argObject;
        // All three parts are compared after normalize, so LIC01 on https and ' lic01' on HTTPS
        // are equal when their ports match.
        return getPort() == other.getPort()
                && normalize(getHostName()).equals(normalize(other.getHostName()))
                && normalize(getProtocol()).equals(normalize(other.getProtocol()));
    }

    @Override
    public int hashCode() {
        // Built from the same normalized parts as equals, so equal servers always hash alike,
        // which HashMap and HashSet rely on; the factor 31 mixes the parts.
        int result = normalize(getHostName()).hashCode();
        result = 31 * result + getPort();
        result = 31 * result + normalize(getProtocol()).hashCode();
        return result;
    }

    /**
     * Trimmed lower-case text, empty for null.
     */
    private static String normalize(String argValue) {
        // Locale.ROOT is used for the same reason as in getServerurl. Turning null into empty text
        // lets equals and hashCode handle a missing host or protocol.
        return argValue == null ? "" : argValue.trim().toLowerCase(Locale.ROOT);
    }

}
