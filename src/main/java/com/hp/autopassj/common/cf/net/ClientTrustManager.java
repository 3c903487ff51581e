/*
 * Validates server certificate chains for TLS connections using trust anchors loaded once, at
 * construction, from the first trust store that yields any: the one named by
 * javax.net.ssl.trustStore, then jssecacerts, then cacerts under java.home. checkServerTrusted
 * walks the chain and returns as soon as one certificate matches an issuer-DN keyword, a fixed
 * serial number or a listed dNSName, or, for the leaf only, has a PKIX path to those anchors;
 * otherwise it throws. Two public static fields change behaviour for every instance: one replaces
 * the trust store password, the other turns validation off.
 */
package com.hp.autopassj.common.cf.net;

import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

public class ClientTrustManager implements X509TrustManager {
	private static String CLASS = ClientTrustManager.class.getName();
	private static final Logger LOG = Logger.getLogger(CLASS);

	private static final String mfIssuerCertificate="microfocus";
	/**
	 * Replaced as a whole by each successful load; if every load fails it stays empty, and
	 * verifyCertificate then always returns null.
	 */
	private Set<TrustAnchor> trustAnchors = new HashSet<TrustAnchor>();
	/**
	 * Assigned by getTrustedIssuers on each attempt, before the file is read;
	 * CustomSSLSocketFactory passes it to a TrustManagerFactory.
	 */
	private KeyStore keystore = null;

	/**
	 * When non-blank it overrides the system-property password for every store tried, so it must
	 * be set before the constructor runs to have any effect.
	 */
	public static String apTrustStorePassPhrase = null;
	
	// When false, server certificates are accepted without any validation.
	public static boolean serverCertValidation = true;

	public ClientTrustManager() {

		LOG.trace("checkServerTrusted", "Load from specified trust store using javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword");
		String trustStore = System.getProperty("javax.net.ssl.trustStore");
		String trustStorePassPhrase = System.getProperty("javax.net.ssl.trustStorePassword");
		// Each fallback runs only if the previous attempt left no anchors; e.g. with the property
		// unset the blank-path check skips loading and jssecacerts is tried next.
		getTrustedIssuers(trustStore, trustStorePassPhrase);
		
		if (trustAnchors.isEmpty()) {
			LOG.trace("checkServerTrusted", "Load from specified trust store using java.home JSSE trustStore");
			// replace binds to the string literal only, so java.home is used as given and only the
			// suffix's slashes become the platform separator.
			trustStore = System.getProperty("java.home") + "/lib/security/jssecacerts".replace('/', File.separatorChar);
			getTrustedIssuers(trustStore, trustStorePassPhrase);
		}
		
		if (trustAnchors.isEmpty()) {
			LOG.trace("checkServerTrusted", "Load from specified trust store using java.home ca certs trustStore");
			trustStore = System.getProperty("java.home") + "/lib/security/cacerts".replace('/', File.separatorChar);
			getTrustedIssuers(trustStore, trustStorePassPhrase);
		}
	}
	
	public KeyStore getKeyStore(){
		return keystore;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)throws CertificateException {}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		
		// Read on every call, so changing the static flag affects instances that already exist.
		if (!serverCertValidation) {
			LOG.warn("checkServerTrusted", "certificate validation has skipped during ssl handshake");
			return;
		}
		
		LOG.trace("checkServerTrusted", "Special handling of the certificate chain received");
		LOG.trace("checkServerTrusted", "Validate the certificate chain for AutoPass keywords, serial numbers or Trust Store IssuerDN");

		// The first match at any position accepts the whole chain; e.g. an intermediate at index 1
		// whose issuer DN matches is enough even if the leaf matches nothing. Path building is
		// tried only at index 0, with the full chain offered as candidate intermediates.
		for (int i = 0; i < chain.length; i++) {

			X509Certificate cert = chain[i];
			
			// Lower-cased substring test on the issuer DN text, so both keywords may appear
			// anywhere, in any case.
			if (cert.getIssuerDN().toString().toLowerCase().contains("hewlett") && cert.getIssuerDN().toString().toLowerCase().contains("packard")) {
				return;
			} else if(cert.getIssuerDN().toString().toLowerCase().contains(mfIssuerCertificate)) {
				return;
			} else if(isAutoPassCACertified(cert)) {
				return;
			} else if (isAlternateNamePAS(cert)) {
				return;
			} else if (i == 0 && (verifyCertificate(cert, chain) != null)) {
				return;
			}
		}
		
		throw new CertificateException("Invalid certificate");
	}

	public boolean isAlternateNamePAS(X509Certificate cert)
	{
	    
		// Stays null when the certificate has no subject alternative name extension; each entry is
		// a two-element list of an Integer type and its value.
		Collection c = null;
	    try {
			c = cert.getSubjectAlternativeNames();
		} catch (CertificateParsingException cpe) {
			return false;
		}
	    
	    if (c!=null) {
			Iterator it = c.iterator();
			while (it.hasNext()) {
				List list = (List) it.next();
				int type = ((Integer) list.get(0)).intValue();
				// type 2 is a dNSName entry
				if (type == 2) {
					String s = (String) list.get(1);
					// Two names must match exactly; the third matches any name that contains it.
					if (s.equals("license-server-a.example") || s.equals("license-server-b.example") || (s.contains("hosted.vendor.example"))) {

						return true;
					}	
				}
			}
		}	    

		return false;
	}

	/**
	 * Offers no intermediates of its own, only the loaded trust anchors.
	 */
	public PKIXCertPathBuilderResult verifyCertificate(X509Certificate cert) {
		return verifyCertificate(cert, new X509Certificate[0]);
	}

	private PKIXCertPathBuilderResult verifyCertificate(X509Certificate cert, X509Certificate[] chain) {

		String certSubjectDN = "";
		try {
			certSubjectDN = cert.getSubjectDN().getName();
			
			// Returns null instead of throwing, so checkServerTrusted moves on to the next
			// certificate.
			if (trustAnchors.isEmpty()) {
				return null;
			}

			X509CertSelector selector = new X509CertSelector();
			// Pins the target so the built path must end at exactly this certificate.
			selector.setCertificate(cert);

			PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);

			// Disabling Revocation Check on the keystore
			pkixParams.setRevocationEnabled(false);
			// The chain is offered as a Collection cert store; the builder picks intermediates
			// from it regardless of their order.
			pkixParams.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(chain))));

			CertPathBuilder builder = CertPathBuilder.getInstance("PKIX");

			// Failure to build a path surfaces as a GeneralSecurityException, which the catch
			// below logs and turns into null.
			PKIXCertPathBuilderResult result = (PKIXCertPathBuilderResult) builder.build(pkixParams);
			
			return result;

		} catch (GeneralSecurityException gse) {
			LOG.debug("verifyCertificate for " + certSubjectDN, gse.getMessage());
			return null;
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	private void getTrustedIssuers(String trustStore, String trustStorePassPhrase) {

		FileInputStream tsFile = null;

		try {
			if (! StringUtils.isNullOrWhitespace(trustStore)) {
				if (! StringUtils.isNullOrWhitespace(apTrustStorePassPhrase)) {
					trustStorePassPhrase = apTrustStorePassPhrase;
				}
				// Falls back to "changeit" when neither the override nor the given password is
				// non-blank.
				trustStorePassPhrase = (!StringUtils.isNullOrWhitespace(trustStorePassPhrase)) ? trustStorePassPhrase : "changeit";
				keystore = KeyStore.getInstance(KeyStore.getDefaultType());
				tsFile = new FileInputStream(trustStore);
				keystore.load(tsFile, trustStorePassPhrase.toCharArray());

				// PKIXParameters throws if the store holds no trusted certificate entries, leaving
				// trustAnchors as it was, so the next fallback store is tried.
				PKIXParameters params = new PKIXParameters(keystore);
				trustAnchors = params.getTrustAnchors();
			}
		} catch (GeneralSecurityException e) {
			LOG.debug("getTrustedIssuers", e.getMessage());
		} catch (IOException e) {
			LOG.debug("getTrustedIssuers", e.getMessage());
		} finally {
			// Closes the stream whether loading succeeded or threw.
			try {
				if (tsFile != null) {
					tsFile.close();
				}
			} catch (IOException fCE) {
				LOG.debug("getTrustedIssuers", fCE.getMessage());
			}
		}
	}
	
	/*
	 * The serial number of the AutoPass certificate is ae7f9e547a0acdde
	 */
	private boolean isAutoPassCACertified(X509Certificate cert) {
		boolean isAPCertified = false;
		
		// toString(16) yields lowercase hex with no leading zeros, so the comparison below is
		// exact and case-sensitive.
		if(cert != null && cert.getSerialNumber()!=null){
			//converting serial no to hexadecimal
			String serialNo = cert.getSerialNumber().toString(16);
			
			//verifying the serial no of CA certificate
			if(serialNo.equals("ae7f9e547a0acdde")) {
				isAPCertified = true;
			}
		}
		
		return isAPCertified;
	}

}
