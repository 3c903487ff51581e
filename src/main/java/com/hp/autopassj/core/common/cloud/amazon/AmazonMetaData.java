/*
 * Reads values from the metadata service and caches each one under its trimmed path. getMetaData()
 * returns a copy of the cached lines when present. Otherwise readLines() sends one GET through
 * m_amazon, throws a CloudException on any error, and turns the body into trimmed non-blank lines
 * with toLines(). Only successful results are cached, so a failed path is tried again on the next
 * call. The named getters read fixed paths, and clearMetaData() empties the cache so that every
 * path is read again.
 */
package com.hp.autopassj.core.common.cloud.amazon;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the Amazon instance metadata service ({@code http://<address>/latest/meta-data/<path>})
 * over plain HTTP, through {@link Amazon}. Each value is returned as the lines of its text, read
 * once and kept until {@link #clearMetaData()}.
 */
public class AmazonMetaData {

    private static final Package PACKAGE = AmazonMetaData.class.getPackage();

    private static final String CLASS = AmazonMetaData.class.getName();

    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    private static final Logger LOG = Logger.getLogger(CLASS);

    /** Error code of a metadata read failure. */
    private static final int METADATA_ACCESS_FAILED = 10100;

    /** Metadata paths. */
    private static final String AMI_ID = "ami-id";
    private static final String PRODUCT_CODES = "product-codes";
    private static final String PUBLIC_IPV4 = "public-ipv4";

    /** {@code http://<address>/latest/meta-data/} */
    private final String m_metaDataURL;

    /**
     * Sends the GET requests made by readLines().
     */
    private final Amazon m_amazon = new Amazon();

    /** Values read so far, by metadata path. */
    private final Map<String, List<String>> m_metaData = new ConcurrentHashMap<String, List<String>>();

    /**
     * @param argAmazonBaseURL the address (host, or host:port) of the metadata service
     * @throws CloudException when no valid metadata URL can be made from the address
     */
    public AmazonMetaData(String argAmazonBaseURL) throws CloudException {
        // A null address appears as "null" in the message; no request is made while constructing.
        if (StringUtils.isNullOrWhitespace(argAmazonBaseURL)) {
            throw failure(String.valueOf(argAmazonBaseURL), MESSAGES.getMessage("Not.a.valid.Amazon.metadata.URL"));
        }
        m_metaDataURL = Amazon.costructAmazonLatestMetaDataURL(argAmazonBaseURL.trim());
        try {
            // The URL object is made only to check the text of the URL.
            new URL(m_metaDataURL);
        } catch (MalformedURLException e) {
            throw failure(m_metaDataURL, e.getMessage());
        }
    }

    /**
     * Reads a metadata value.
     *
     * @param argMetaDataID the metadata path below {@code latest/meta-data/}, e.g.
     *                      {@code instance-id}; empty for the list of paths
     * @return the lines of the value, without blank lines
     * @throws CloudException when the value cannot be read (service not reached, or an HTTP
     *                        status other than 200, e.g. 404 for a path this instance lacks)
     */
    public List<String> getMetaData(String argMetaDataID) throws CloudException {
        // A null id means the listing, like an empty one, and ids are trimmed, so " ami-id" and
        // "ami-id" share one cache entry.
        String path = argMetaDataID == null ? "" : argMetaDataID.trim();
        List<String> lines = m_metaData.get(path);
        // Two threads asking for the same uncached path at once may both read it; the map keeps
        // whichever put comes last.
        if (lines == null) {
            // readLines() throws before the put on failure, so errors are never cached.
            lines = readLines(m_metaDataURL + path);
            m_metaData.put(path, lines);
        }
        // A copy, so callers cannot change the cached lines; e.g. two product codes on separate
        // lines come back as a list of two.
        return new ArrayList<String>(lines);
    }

    /**
     * @return the id of the Amazon machine image ({@code ami-id})
     * @throws CloudException when it cannot be read
     */
    public List<String> getAmazonMachineImageId() throws CloudException {
        return getMetaData(AMI_ID);
    }

    /**
     * @return the product codes attached to the instance ({@code product-codes})
     * @throws CloudException when they cannot be read
     */
    public List<String> getProductCode() throws CloudException {
        return getMetaData(PRODUCT_CODES);
    }

    /**
     * @return the public IPv4 address of the instance ({@code public-ipv4})
     * @throws CloudException when it cannot be read
     */
    public List<String> getPublicIPv4() throws CloudException {
        return getMetaData(PUBLIC_IPV4);
    }

    /**
     * Forgets the values read, so that the next request reads them again.
     */
    public void clearMetaData() {
        m_metaData.clear();
    }

    private List<String> readLines(String argURL) throws CloudException {
        final String methodName = "AmazonMetaData.readLines()";
        HttpResponse response;
        try {
            // MalformedURLException is an IOException, so a bad path text fails here the same way
            // as a network error.
            response = m_amazon.processGetRequest(new URL(argURL));
        } catch (IOException e) {
            LOG.debug(methodName, argURL + ": " + e);
            throw failure(argURL, e.toString());
        }
        if (response == null) {
            throw failure(argURL, MESSAGES.getMessage("info.metadata.no.response"));
        }
        // Any status other than 200 fails, e.g. 404 when the instance has no such path, and the
        // status goes into the message.
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            throw failure(argURL, MESSAGES.getFormattedMessage("info.metadata.http.status", response.getStatusCode()));
        }
        try {
            return toLines(response.getInputStream());
        } catch (IOException e) {
            throw failure(argURL, e.toString());
        }
    }

    /**
     * The non-blank lines of a UTF-8 text, each trimmed.
     */
    private static List<String> toLines(InputStream argInputStream) throws IOException {
        List<String> lines = new ArrayList<String>();
        // A response with no stream gives an empty list, which is cached like any other result.
        if (argInputStream == null) {
            return lines;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = argInputStream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Splits on LF or CRLF; e.g. "a\r\n\r\n b \n" gives ["a", "b"].
        for (String line : new String(out.toByteArray(), StandardCharsets.UTF_8).split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private static CloudException failure(String argURL, String argReason) {
        String message = MESSAGES.getFormattedMessage("info.metadata.access.failed", argURL, argReason);
        // Every failure is logged at debug level here as well as being returned for the caller to
        // throw.
        LOG.debug("AmazonMetaData", message);
        return new CloudException(ExceptionUtility.getErrorDetails(METADATA_ACCESS_FAILED, message));
    }
}
