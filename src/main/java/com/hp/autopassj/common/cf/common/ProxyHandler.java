/*
 * Chooses how the client reaches a server over HTTP: either the proxy the JVM's default selector
 * picks for a URL, or an explicit HTTP proxy built from host and port text. The two static methods
 * share no state. detectDefaultProxy never returns null and falls back to a direct connection,
 * while getProxy logs an error and returns null on bad input.
 */
package com.hp.autopassj.common.cf.common;

import com.hp.autopassj.services.logger.Logger;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * Finds the HTTP proxy to connect through.
 */
public final class ProxyHandler {

    private static final Logger LOG = Logger.getLogger(ProxyHandler.class.getName());

    /**
     * Only static methods are offered, so the class is never instantiated.
     */
    private ProxyHandler() {
    }

    /**
     * The proxy the JVM's default {@link ProxySelector} chooses for the URL (set up by the
     * standard {@code http.proxyHost}, {@code https.proxyHost}, {@code java.net.useSystemProxies}
     * ... settings).
     *
     * @param argURL the URL to connect to
     * @return the first proxy chosen, or {@link Proxy#NO_PROXY} for a direct connection; never
     *         null
     */
    public static Proxy detectDefaultProxy(URL argURL) {
        final String methodName = "detectDefaultProxy";
        ProxySelector selector = ProxySelector.getDefault();
        // A missing selector or URL gives a direct connection rather than null.
        if (selector == null || argURL == null) {
            return Proxy.NO_PROXY;
        }
        try {
            // toURI fails for URLs that are not valid URIs, for example one with an unescaped
            // space; that case is caught below and falls back to a direct connection.
            List<Proxy> proxies = selector.select(argURL.toURI());
            if (proxies != null) {
                for (Proxy proxy : proxies) {
                    // Null entries are skipped, and the first non-null one is returned even when
                    // it is itself a direct connection.
                    if (proxy != null) {
                        LOG.debug(methodName, "Proxy for " + argURL.getProtocol() + "://" + argURL.getHost() + ": " + proxy);
                        return proxy;
                    }
                }
            }
        } catch (URISyntaxException | IllegalArgumentException e) {
            LOG.debug(methodName, e.getMessage());
        }
        return Proxy.NO_PROXY;
    }

    /**
     * An HTTP proxy at the given host and port. The host is resolved when a connection is made.
     *
     * @param argHost the proxy host name or address
     * @param argPort the proxy port, a number from 0 to 65535
     * @return the proxy, or null when the host is blank or the port is not a valid port number,
     *         in which case no proxy is set
     */
    public static Proxy getProxy(String argHost, String argPort) {
        final String methodName = "getProxy";
        // A host of only spaces counts as missing, but an empty or space-only port is not caught
        // here and fails in parseInt below instead.
        if (argHost == null || argHost.trim().isEmpty() || argPort == null) {
            LOG.error(methodName, "No proxy host or port given");
            return null;
        }
        try {
            int port = Integer.parseInt(argPort.trim());
            // createUnresolved does no name lookup yet. A port outside 0-65535 makes it throw, so
            // "70000" gives null, while " 8080 " is trimmed to 8080.
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(argHost.trim(), port));
        } catch (IllegalArgumentException e) {
            // NumberFormatException for a non-numeric port, IllegalArgumentException for one out
            // of range.
            LOG.error(methodName, "Invalid proxy port '" + argPort + "' for proxy host " + argHost + ": " + e.getMessage());
            return null;
        }
    }
}
