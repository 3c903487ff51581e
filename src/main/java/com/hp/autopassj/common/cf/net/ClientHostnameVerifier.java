/*
 * Decides whether the server's certificate names the host the client asked for. verify takes the
 * first certificate of the session's peer chain and hands it to matches. matches scans the subject
 * alternative names for DNS and IP entries, falls back to the subject CN only when no DNS entry
 * exists, and uses matchesName for an exact or single-label wildcard comparison. All comparisons
 * are on lower-cased text, and any failure to read the chain or its names returns false.
 */
package com.hp.autopassj.common.cf.net;

import com.hp.autopassj.services.logger.Logger;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Checks that the licence server's certificate was issued for the host the client connected
 * to. HttpsURLConnection asks it only when its own check did not match.
 * <p>
 * With server certificate validation turned off ({@link ClientTrustManager#serverCertValidation},
 * setting {@code autopassj.ssl.certificate.validation=false}) every host is accepted, as every
 * certificate is. Otherwise the host must match a DNS name or IP address among the
 * certificate's subject alternative names, or, when it lists no DNS name, its subject common
 * name; a leading "*." matches one label.
 */
public class ClientHostnameVerifier implements HostnameVerifier {

    private static final Logger LOG = Logger.getLogger(ClientHostnameVerifier.class.getName());

    /** Subject alternative name types (RFC 5280). */
    private static final int SAN_DNS = 2;
    private static final int SAN_IP = 7;

    @Override
    public boolean verify(String argHostName, SSLSession argSession) {
        final String methodName = "verify";
        // The static flag is read on every call, so a change takes effect for later handshakes.
        if (!ClientTrustManager.serverCertValidation) {
            LOG.warn(methodName, "host name verification skipped for " + argHostName);
            return true;
        }
        if (argHostName == null || argSession == null) {
            return false;
        }
        try {
            Certificate[] chain = argSession.getPeerCertificates();
            // The first certificate of the peer chain is the server's own; an empty chain or one
            // that is not X.509 is rejected.
            if (chain.length == 0 || !(chain[0] instanceof X509Certificate)) {
                return false;
            }
            boolean verified = matches(argHostName, (X509Certificate) chain[0]);
            if (!verified) {
                LOG.error(methodName, "The server certificate was not issued for host " + argHostName);
            }
            return verified;
        } catch (SSLPeerUnverifiedException | CertificateParsingException e) {
            LOG.error(methodName, "Cannot verify host " + argHostName + ": " + e.getMessage());
            return false;
        }
    }

    private static boolean matches(String argHostName, X509Certificate argCertificate)
            throws CertificateParsingException {
        String host = argHostName.toLowerCase(Locale.ROOT);
        // Bracketed IPv6 literals such as "[::1]" lose their brackets so they can be compared with
        // the IP text in the certificate; the comparison is on the text, not on parsed addresses.
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        boolean hasDnsName = false;
        Collection<List<?>> names = argCertificate.getSubjectAlternativeNames();
        if (names != null) {
            for (List<?> name : names) {
                // Each entry is a two-element list: an Integer name type, then the value.
                int type = ((Integer) name.get(0)).intValue();
                Object value = name.get(1);
                // Values that are not strings, such as names given as encoded bytes, are skipped.
                if (!(value instanceof String)) {
                    continue;
                }
                if (type == SAN_DNS) {
                    hasDnsName = true;
                    if (matchesName(host, ((String) value).toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                } else if (type == SAN_IP && host.equalsIgnoreCase((String) value)) {
                    return true;
                }
            }
        }
        // Once any DNS name is present, the common name is ignored even if no DNS name matched; a
        // certificate with only IP names still falls through to the common name.
        if (hasDnsName) {
            return false;
        }
        String commonName = getCommonName(argCertificate);
        return commonName != null && matchesName(host, commonName.toLowerCase(Locale.ROOT));
    }

    private static boolean matchesName(String argHost, String argPattern) {
        // For host "api.example.com" and pattern "*.example.com", dot is 3 and ".example.com"
        // equals ".example.com", so they match. "a.b.example.com" compares ".b.example.com" and
        // fails, and a host starting with a dot gives dot 0 and fails.
        if (argPattern.startsWith("*.")) {
            int dot = argHost.indexOf('.');
            return dot > 0 && argHost.substring(dot).equals(argPattern.substring(1));
        }
        return argHost.equals(argPattern);
    }

    private static String getCommonName(X509Certificate argCertificate) {
        try {
            // Takes the first CN in getRdns order; an unparsable subject yields null, so then no
            // name matches.
            LdapName name = new LdapName(argCertificate.getSubjectX500Principal().getName());
            for (Rdn rdn : name.getRdns()) {
                if ("CN".equalsIgnoreCase(rdn.getType())) {
                    return String.valueOf(rdn.getValue());
                }
            }
        } catch (InvalidNameException e) {
            LOG.debug("getCommonName", e.getMessage());
        }
        return null;
    }
}
