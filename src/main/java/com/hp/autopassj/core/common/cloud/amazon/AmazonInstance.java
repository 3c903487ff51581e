/*
 * Checks whether the machine runs on an Amazon instance by reading the metadata service over HTTP.
 * Every read goes through read(), which returns null on any failure. An IOException also clears
 * m_reachable, after which later reads return null without a request, so every check then fails.
 * validateAmazonInstance() stores the identity document it reads, and getDocument() hands that
 * document to validateAmazonPrivateIP(), so the instance check must run first when both checks are
 * wanted. The constructor only builds and validates the URLs; no request is made until a check is
 * called.
 */
package com.hp.autopassj.core.common.cloud.amazon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.hp.autopassj.common.cloud.CloudException;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.common.cf.net.HttpResponse;
import com.hp.autopassj.exception.ExceptionUtility;
import com.hp.autopassj.services.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Tells whether this machine is an Amazon instance, from the metadata service at the given
 * address:
 * <ul>
 * <li>{@link #isAmazonMetaDataURLValid()}: the service answers {@code latest/meta-data/};</li>
 * <li>{@link #validateAmazonInstance()}: its instance identity document
 * ({@code latest/dynamic/instance-identity/document}) names the instance that
 * {@code latest/meta-data/instance-id} names;</li>
 * <li>{@link #validateAmazonPrivateIP(String)}: the document's private address is an address of
 * this machine.</li>
 * </ul>
 * Once the service could not be reached, the other checks do not try again and fail.
 */
public class AmazonInstance {

    private static final Package PACKAGE = AmazonInstance.class.getPackage();

    private static final String CLASS = AmazonInstance.class.getName();

    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    private static final Logger LOG = Logger.getLogger(CLASS);

    /** Error code of a metadata read failure. */
    private static final int METADATA_ACCESS_FAILED = 10100;

    /**
     * IDENTITY_DOCUMENT is appended to m_latestURL and INSTANCE_ID to m_metaDataURL; the other two
     * are member names looked up in the identity document.
     */
    private static final String INSTANCE_ID = "instance-id";
    private static final String IDENTITY_DOCUMENT = "dynamic/instance-identity/document";
    private static final String DOCUMENT_INSTANCE_ID = "instanceId";
    private static final String DOCUMENT_PRIVATE_IP = "privateIp";

    /** {@code http://<address>/latest/} */
    private final String m_latestURL;

    /** {@code http://<address>/latest/meta-data/} */
    private final String m_metaDataURL;

    /**
     * Sends every GET request made by read().
     */
    private final Amazon m_amazon = new Amazon();

    /** The instance identity document (JSON), once read. */
    private String m_document;

    /** False once the service could not be reached. */
    private boolean m_reachable = true;

    /**
     * @param argAmazonBaseURL the address (host, or host:port) of the metadata service
     * @param argCloudProperties the cloud settings the address was taken from
     *                           ({@code com.hp.autopass.cloud.metadata.url}); nothing else is
     *                           read from them
     * @throws CloudException when no valid metadata URL can be made from the address
     */
    public AmazonInstance(String argAmazonBaseURL, Properties argCloudProperties) throws CloudException {
        // A null address appears as the text "null" in the exception message.
        if (StringUtils.isNullOrWhitespace(argAmazonBaseURL)) {
            throw failure(String.valueOf(argAmazonBaseURL), MESSAGES.getMessage("Not.a.valid.Amazon.metadata.URL"));
        }
        // Both URLs are built from the trimmed address, so surrounding spaces in the setting are
        // ignored.
        m_latestURL = Amazon.costructAmazonLatestURL(argAmazonBaseURL.trim());
        m_metaDataURL = Amazon.costructAmazonLatestMetaDataURL(argAmazonBaseURL.trim());
        try {
            // The URL object is made only to check the text; a MalformedURLException becomes a
            // CloudException with the same error code as a failed read.
            new URL(m_metaDataURL);
        } catch (MalformedURLException e) {
            throw failure(m_metaDataURL, e.getMessage());
        }
    }

    /**
     * @return true when the metadata service answers with a non-empty list of metadata
     */
    public boolean isAmazonMetaDataURLValid() {
        // A null result (a failure, a non-200 status or an unreachable service) and a blank body
        // both give false.
        String listing = read(m_metaDataURL);
        return !StringUtils.isNullOrWhitespace(listing);
    }

    /**
     * Reads the instance identity document and checks that it names the instance the metadata
     * names.
     *
     * @return true when both name the same instance
     */
    public boolean validateAmazonInstance() {
        final String methodName = "validateAmazonInstance";
        // The document is stored even when the check below fails, so getDocument() returns
        // whatever this call read, or null if the read failed.
        m_document = read(m_latestURL + IDENTITY_DOCUMENT);
        String documentInstanceId = getDocumentValue(m_document, DOCUMENT_INSTANCE_ID);
        // Without an id in the document, the instance-id path is never requested.
        if (StringUtils.isNullOrWhitespace(documentInstanceId)) {
            LOG.debug(methodName, "No instance id in the instance identity document");
            return false;
        }
        String instanceId = read(m_metaDataURL + INSTANCE_ID);
        // Both ids are trimmed and then compared case-sensitively, so a trailing newline in either
        // one does not spoil the match.
        boolean valid = instanceId != null && documentInstanceId.trim().equals(instanceId.trim());
        LOG.debug(methodName, "Instance " + documentInstanceId + (valid ? " confirmed" : " not confirmed"));
        return valid;
    }

    /**
     * @return the instance identity document (JSON) read by {@link #validateAmazonInstance()},
     *         or null when it has not been read
     */
    public String getDocument() {
        return m_document;
    }

    /**
     * Checks that the private address an instance identity document names is an address of this
     * machine.
     *
     * @param argDocument the instance identity document (JSON)
     * @return true when one of this machine's network interfaces has that address
     */
    public boolean validateAmazonPrivateIP(String argDocument) {
        final String methodName = "validateAmazonPrivateIP";
        // Works on any document passed in, usually the one from getDocument(); a null or blank
        // document, invalid JSON or a missing privateIp all give false.
        String privateIp = getDocumentValue(argDocument, DOCUMENT_PRIVATE_IP);
        if (StringUtils.isNullOrWhitespace(privateIp)) {
            return false;
        }
        privateIp = privateIp.trim();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces() may return null when no interfaces are found, hence the null
            // check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    String address = addresses.nextElement().getHostAddress();
                    // The scope suffix is cut off, so "fe80:0:0:0:1%eth0" compares as
                    // "fe80:0:0:0:1"; case is ignored because of the hexadecimal digits.
                    int scope = address.indexOf('%');
                    if (scope >= 0) {
                        address = address.substring(0, scope);
                    }
                    if (address.equalsIgnoreCase(privateIp)) {
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces is logged and ends in false, as if no address
            // matched.
            LOG.debug(methodName, e.getMessage());
        }
        LOG.debug(methodName, "The private address " + privateIp + " is not an address of this machine");
        return false;
    }

    /**
     * A string value of the top level of a JSON document; null when there is none.
     */
    private static String getDocumentValue(String argDocument, String argName) {
        if (StringUtils.isNullOrWhitespace(argDocument)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(argDocument);
            // The root must be an object; an array or a plain value has no members to look up.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement value = ((JsonObject) root).get(argName);
            // Only primitives are returned, so a number such as 5 comes back as "5", while nested
            // objects and JSON null give null.
            return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
        } catch (JsonParseException | IllegalStateException e) {
            LOG.debug("getDocumentValue", "The instance identity document is not valid JSON: " + e.getMessage());
            return null;
        }
    }

    /**
     * The UTF-8 text at the URL, or null when it cannot be read or the status is not 200.
     */
    private String read(String argURL) {
        final String methodName = "AmazonInstance.read()";
        if (!m_reachable) {
            return null;
        }
        try {
            HttpResponse response = m_amazon.processGetRequest(new URL(argURL));
            // A non-200 status, e.g. 404, fails only this read and leaves m_reachable set, so
            // later reads still try.
            if (response == null || response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.metadata.access.failed", argURL,
                        response == null ? MESSAGES.getMessage("info.metadata.no.response")
                                : MESSAGES.getFormattedMessage("info.metadata.http.status", response.getStatusCode())));
                return null;
            }
            return toText(response.getInputStream());
        } catch (IOException e) {
            // Any IOException marks the service unreachable for the life of this object, including
            // a malformed URL or a failure while reading the body.
            m_reachable = false;
            LOG.debug(methodName, MESSAGES.getFormattedMessage("info.metadata.access.failed", argURL, e.toString()));
            return null;
        }
    }

    private static String toText(InputStream argInputStream) throws IOException {
        // A missing stream is read as an empty body, which isAmazonMetaDataURLValid() treats as
        // invalid.
        if (argInputStream == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        // The whole body is gathered before decoding, so a multi-byte UTF-8 character split across
        // two buffers is still decoded correctly.
        while ((count = argInputStream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Builds the exception without throwing it; callers throw it. It carries the metadata failure
     * code, with the URL and the reason in the message.
     */
    private static CloudException failure(String argURL, String argReason) {
        String message = MESSAGES.getFormattedMessage("info.metadata.access.failed", argURL, argReason);
        return new CloudException(ExceptionUtility.getErrorDetails(METADATA_ACCESS_FAILED, message));
    }
}
