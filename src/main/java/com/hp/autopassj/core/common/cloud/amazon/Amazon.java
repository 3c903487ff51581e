package com.hp.autopassj.core.common.cloud.amazon;

import com.hp.autopassj.core.common.cf.net.HttpClient;
import com.hp.autopassj.core.common.cf.net.HttpResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

/**
 * Amazon specific communication protocol implementation using Http 
 *
 */
public class Amazon {
	
	/** Default connection time out */
	private static final int DEFAULT_CONNECTION_TIME_OUT = 3000;
	/** Default read time out */
	private static final int DEFAULT_READ_TIME_OUT = 3000;
	
	/** The HTTP proxy */
	private Proxy m_proxy = Proxy.NO_PROXY;
	
	/** Whether zip compression is enabled or not. */
	private boolean m_zipEnabled = false;

	/**
	 * Whether encryption of all data passed back and forth between client and server is enabled.
	 */
	private boolean m_encryptionEnabled = false;
	
	/** Connection time out */	
	private int m_connectionTimeOut = DEFAULT_CONNECTION_TIME_OUT;
	
	/** Read resource time out */
	private int m_readTimeOut = DEFAULT_READ_TIME_OUT;
	
	/**
	 * Constructs Amazon communication protocol with default proxy.
	 */
	public Amazon()
	{
		// The defaults are no proxy, 3000 for both timeouts, and compression and encryption turned
		// off.
		this(Proxy.NO_PROXY, DEFAULT_CONNECTION_TIME_OUT, DEFAULT_READ_TIME_OUT, false, false); 
	}
	
	/**
	 * Constructs Amazon communication protocol with supplied proxy.
	 * @param argProxy the HTTP proxy
	 * @param argConnectionTimeOut connection time out in miliseconds
	 * @param argReadTimeOut read time out
	 * @param argZipEnabled whether zip compression is supported
	 * @param argEncryptionEnabled whether encryption is supported
	 */
	public Amazon(Proxy argProxy, int argConnectionTimeOut, int argReadTimeOut, 
			boolean argZipEnabled, boolean argEncryptionEnabled) {
		
		m_proxy = argProxy;		
		m_connectionTimeOut = argConnectionTimeOut;
		m_readTimeOut = argReadTimeOut;
		m_zipEnabled = argZipEnabled;
		m_encryptionEnabled = argEncryptionEnabled;
	}
	

	/**
	 * Each call builds a new HttpClient from this object's proxy, timeouts and zip and encryption
	 * flags. The response is logged before it is returned.
	 */
	public HttpResponse processGetRequest(URL argUrl) throws MalformedURLException,
			IOException {

				String methodName = "Amazon.processGetRequest()";
				HttpResponse resp = new HttpClient(m_proxy, m_connectionTimeOut, m_readTimeOut, m_zipEnabled, m_encryptionEnabled).executeGetMethod(argUrl);
				HttpClient.logHttpResponse(argUrl.toString(), resp, methodName);
				return resp;
		
	}
	
	/**
	 * this is the base URL for getting the HP AutoPass Amazon MetaData.
	 * It accepts an IP of the Amazon server.
	 * 
	 * @param argBaseURL
	 * @return
	 */
	public static String costructAmazonBaseURL(String argBaseURL) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("http"); 
		sb.append(":");
		sb.append("//");
		sb.append(argBaseURL); 
		sb.append("/");
		return sb.toString();
	}

	/**
	 * returns the URL for meta-data. It accepts IP of Amazon metadata server
	 * @param argMetaDataURL
	 * @return
	 */
	public static String costructAmazonLatestMetaDataURL(String argMetaDataURL) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("http"); 
		sb.append(":");
		sb.append("//");
		sb.append(argMetaDataURL); 
		sb.append("/");
		sb.append("latest");
		sb.append("/");
		sb.append("meta-data");
		sb.append("/");
		return sb.toString();
	}
	
	/**
	 * Gets the latest meta-data. It accepts the IP of the Amazon metadat server
	 * @param argAmazonLatestURL
	 * @return
	 */
	public static String costructAmazonLatestURL(String argAmazonLatestURL) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("http"); 
		sb.append(":");
		sb.append("//");
		sb.append(argAmazonLatestURL); 
		sb.append("/");
		sb.append("latest");
		sb.append("/");
		return sb.toString();
	}	
	
}
