/*
 * Builds SSLContexts and socket factories for TLS connections, choosing between ClientTrustManager
 * and the platform's default trust manager. One ClientTrustManager and the FIPS flag are created
 * in the static initializer, so the trust store properties, apTrustStorePassPhrase and the
 * environment variables must be set before the class is first used. getSSLSocketFactory wraps the
 * context's factory in an instance that delegates every method, adding only a read timeout on
 * layered sockets.
 */
package com.hp.autopassj.common.cf.net;

import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.services.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomSSLSocketFactory extends SSLSocketFactory {
	private static String CLASS = CustomSSLSocketFactory.class.getName();
	private static final Logger LOG = Logger.getLogger(CLASS);

	private final SSLSocketFactory m_sslSocketFactory;

	private static X509TrustManager clientTrustMngr = null;

	private static boolean fipsMode;

	static {
		// Loads trust anchors once at class initialization; every context built later shares this
		// instance.
		clientTrustMngr = new ClientTrustManager();
		fipsMode = checkForFipsModeFromEnvironmentVariables();
	}

	public CustomSSLSocketFactory(SSLSocketFactory argSSLSocketFactory) {
		super();
		m_sslSocketFactory = argSSLSocketFactory;
	}

	@Override
	public Socket createSocket(Socket argSocket, String argHost, int argPort, boolean argAutoClose) throws IOException {
		Socket socket = m_sslSocketFactory.createSocket(argSocket, argHost, argPort, argAutoClose);
		// 300000 ms is a five-minute read timeout, applied only to sockets layered over an
		// existing socket; the other overloads return the delegate's sockets unchanged.
		socket.setSoTimeout(300000);
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return m_sslSocketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return m_sslSocketFactory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket() throws IOException {
		return m_sslSocketFactory.createSocket();
	}

	@Override
	public Socket createSocket(InetAddress argInetAddress, int argPort, InetAddress argLocalAddress, int argLocalPort)
			throws IOException {

		return m_sslSocketFactory.createSocket(argInetAddress, argPort, argLocalAddress, argLocalPort);
	}

	@Override
	public Socket createSocket(InetAddress argInetAddress, int argPort) throws IOException {
		return m_sslSocketFactory.createSocket(argInetAddress, argPort);
	}

	@Override
	public Socket createSocket(String argHost, int argPort, InetAddress argLocalHost, int argLocalPort)
			throws IOException, UnknownHostException {

		return m_sslSocketFactory.createSocket(argHost, argPort, argLocalHost, argLocalPort);
	}

	@Override
	public Socket createSocket(String argHost, int argPort) throws IOException, UnknownHostException {
		return m_sslSocketFactory.createSocket(argHost, argPort);
	}

	public static SSLSocketFactory getSSLSocketFactory()
			throws NoSuchAlgorithmException, KeyManagementException, IOException, KeyStoreException {

		SSLContext sslC = getSSLContext();

		SSLSocketFactory sslSock = sslC.getSocketFactory();

		return new CustomSSLSocketFactory(sslSock);
	}

	public static SSLContext getSSLContext()
			throws NoSuchAlgorithmException, KeyManagementException, IOException, KeyStoreException {

		// Sorting in reverse string order picks the highest name; e.g. {"TLSv1", "TLSv1.2",
		// "TLSv1.3"} sorts to TLSv1.3 first, which then names the context protocol.
		String[] defautprotocols = SSLContext.getDefault().getDefaultSSLParameters().getProtocols();
		String protocolDefault = null;
		Arrays.sort(defautprotocols, Collections.reverseOrder());
		if (defautprotocols != null && defautprotocols.length > 0) {
			protocolDefault = defautprotocols[0];
		}
		LOG.debug("getSSLContext", "SSL parameter used create SSLContext is " + protocolDefault);

		SSLContext sslC = SSLContext.getInstance(protocolDefault);

		SecureRandom secureRandom = new SecureRandom();

		// In FIPS mode the keyword, serial and name rules are not used; the default factory
		// validates only against ClientTrustManager's keystore, and a null keystore makes it use
		// the platform default store.
		if (fipsMode) {
			LOG.debug("getSSLContext", "running in FIPS mode, the default trust manager will be used.");
			TrustManagerFactory trustMgrFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());

			trustMgrFactory.init(((ClientTrustManager) clientTrustMngr).getKeyStore());
			TrustManager[] trustMngrs = trustMgrFactory.getTrustManagers();
			sslC.init(null, trustMngrs, secureRandom);
		} else {
			TrustManager[] trustMngrs = new TrustManager[] { clientTrustMngr };
			try {
				sslC.init(null, trustMngrs, secureRandom);
			} catch (KeyManagementException kme) {
				// Only the provider's FIPS rejection of non-SunJSSE trust managers is recovered
				// from; any other KeyManagementException is rethrown.
				if (!kme.getMessage().contains("FIPS mode: only SunJSSE TrustManagers may be used")) {
					throw kme;
				}

				LOG.debug("getSSLContext",
						"running in FIPS mode without required autopass supported configurations, the default trust manager will be used.");

				TrustManagerFactory trustMgrFactory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());

				trustMgrFactory.init(((ClientTrustManager) clientTrustMngr).getKeyStore());
				trustMngrs = trustMgrFactory.getTrustManagers();
				sslC.init(null, trustMngrs, secureRandom);
			}
		}
		return sslC;
	}

	public static boolean checkForFipsModeFromEnvironmentVariables() {
		String methodName = "checkForFipsModeFromEnvironmentVariables";

		// Boolean.valueOf is true only for "true" in any case; e.g. "1" or "yes" count as false,
		// and ENABLE_FIPS is checked next.
		String fipsElabledStr = System.getenv("FIPS_ENABLED");
		if (!StringUtils.isNullOrWhitespace(fipsElabledStr)) {
			LOG.debug(methodName, "FIPS_ENABLED environment variable configured as : " + fipsElabledStr);
			if (Boolean.valueOf(fipsElabledStr))
				return true;
		}

		String enableFipsStr = System.getenv("ENABLE_FIPS");
		if (!StringUtils.isNullOrWhitespace(enableFipsStr)) {
			LOG.debug(methodName, "ENABLE_FIPS environment variable configured as : " + enableFipsStr);
			if (Boolean.valueOf(enableFipsStr))
				return true;
		}

		return false;
	}
}
