/*
 * Sends HTTP GET, POST, PUT and DELETE requests and wraps the replies in HttpResponse objects,
 * using either java.net.HttpURLConnection or, when the static flag isApacheJarPresent is set,
 * Apache HttpClient 5 classes reached only through reflection. The public execute methods choose
 * the path; body-carrying requests go through a loop that tries each preferred communication
 * protocol in turn and rewinds the body stream between attempts. Request bodies can be encrypted
 * and gzip-compressed, and each request carries client version, tenant and cookie headers. Cookies
 * from every response are merged into a per-instance map and replayed on later requests of the
 * same instance, while proxy defaults, pooled Apache clients and the SSL context are static and
 * shared by all instances.
 */
package com.hp.autopassj.core.common.cf.net;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.cf.common.HttpMethod;
import com.hp.autopassj.common.cf.common.HttpUtils;
import com.hp.autopassj.common.cf.common.ProxyHandler;
import com.hp.autopassj.common.cf.net.ClientHostnameVerifier;
import com.hp.autopassj.common.cf.net.CustomSSLSocketFactory;
import com.hp.autopassj.common.cf.net.RequestParam;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.FileUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.common.xml.W3cDocumentHelper;
import com.hp.autopassj.common.xml.XMLUtils;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.cryptolib.cp.CommunicationProtocol;
import com.hp.autopassj.cryptolib.cp.CommunicationProtocolFactory;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.services.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the base client used to make the server request.
 */
@SuppressWarnings("unused")
public class HttpClient { // NOSONAR
    /**
     * Fully qualified class name, used as the logger name in the static block.
     */
    private static final String CLASS = HttpClient.class.getName();
    private static final Package PACKAGE = HttpClient.class.getPackage();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    /**
     * Header name shared by both transport paths for the request body's MIME type.
     */
    private static final String CONTENT_TYPE = "Content-Type";

    public static final String XML_CONTENT_TYPE = "text/xml";
    public static final String APPLICATION_XML = "application/xml";

    private static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    /**
     * Both defaults are in milliseconds as expected by setConnectTimeout and setReadTimeout, so
     * 60000 means a 60 second limit for connecting and for each read.
     */
    public static final int DEFAULT_CONNECTION_TIME_OUT = 60000;
    public static final int DEFAULT_READ_TIME_OUT = 60000;

    /**
     * Class-wide proxy copied into instances built with the no-argument constructor and used when
     * an instance proxy is null. It starts as NO_PROXY, so proxy detection in init only happens
     * after setGlobalProxy(null).
     */
    private static Proxy s_proxy = Proxy.NO_PROXY;

    /**
     * Per-instance proxy. A null value is resolved on the first connection from the global proxy
     * or by detection, and the resolved value is stored back here so later requests reuse it.
     */
    private Proxy m_proxy;

    /**
     * Cookie name to value pairs merged from every response with putAll, so a later cookie with
     * the same name overwrites the earlier one; each instance keeps its own map.
     */
    private final Map<String, String> m_cookieMap;

    /**
     * Instance switches copied from the constructor arguments and read by every request to decide
     * gzip and encryption wrapping.
     */
    private boolean m_zipEnabled = false;
    private boolean m_encryptionEnabled = false;

    private int m_connectionTimeOut;
    private int m_readTimeOut;
 
    /**
     * Process-wide defaults, true unless the matching system property is present; they are read
     * once in the static block and passed in by the shorter constructors.
     */
    private static boolean s_zipEnabled = true;
    private static boolean s_encryptionEnabled = true;


    /**
     * When true, init adds an EncryptionMode header; it only affects requests made through
     * HttpURLConnection.
     */
    private boolean aplsEnableEncryption = false;



    /**
     * System property names that override the static zip and encryption defaults at class load.
     */
    private static final String ZIP_ENABLED = "com.hp.autopass.zip.enabled";
    private static final String ENCRYPTION_ENABLED = "com.hp.autopass.encryption.enabled";

    /**
     * Major.minor client version computed once in the static block and sent on every request as
     * the APClient-Version header.
     */
    private static String APVersion = null;

    private static final String defaultEncryptedAuthSupportedMajorVersion = "11.6";
    /**
     * Fallback version string returned by getMajorMinorVersion when the real version cannot be
     * parsed.
     */
    private static final String defaultTenantSupportedMajorVersion = "12.0";
    /**
     * Switches all execute methods that check it to the reflective Apache path; volatile so a
     * value set by one thread is seen by requests on other threads.
     */
    public static volatile boolean isApacheJarPresent = false;
    /**
     * SSL context and hostname verifier are created lazily on the first Apache client build and
     * then shared by every socket factory made afterwards.
     */
    static volatile SSLContext sslcontext;
    static volatile HostnameVerifier hostNameVerifier;
    /**
     * Caches one built socket factory registry per URL protocol key, filled while a pooled Apache
     * client is created.
     */
    static volatile Map<String, Object> socketFactoryRegistryMap = new HashMap<>();
    
    private static final Logger LOG;

    /**
     * One pooled Apache client per URL protocol, such as "http" or "https", created on first use
     * and shared by every instance of this class.
     */
    private static final ConcurrentHashMap<String, Object> httpClientMap = new ConcurrentHashMap<>();

    /**
     * A value of -1 means the pool's own limit is kept; any other value is applied when a pooled
     * client is built.
     */
    private static int apacheHttpmaxConnections = -1;

    private static int apacheHttpDefaultMaxPerRoute = -1;

    /**
     * Query marker used by logHttpResponse to cut the URL before it is logged.
     */
    private static final String FLOATING_LICENSE_TOKEN = "floatingLicenseToken";
    
    static {
        // Boolean.getBoolean returns true only when the property text equals "true" ignoring case,
        // so a property set to any other text turns the feature off; an absent property keeps the
        // default true.
        if (System.getProperty(ZIP_ENABLED) != null) {
            s_zipEnabled = Boolean.getBoolean(ZIP_ENABLED);
        }

        if (System.getProperty(ENCRYPTION_ENABLED) != null) {
            s_encryptionEnabled = Boolean.getBoolean(ENCRYPTION_ENABLED);
        }
        
        // LOG is assigned before getMajorMinorVersion runs because that method logs through it
        // when parsing fails.
        LOG = Logger.getLogger(CLASS);
        if (APVersion == null) {
            APVersion = getMajorMinorVersion();
        }
    }

    private static final String CLOSE = "close";

    private static final String HTTPCLIENT = "HttpClient";

    private static final String GETSERVER_RESPONSE_FINALLY = "getServerResponse:finally";

    /**
     * Interface name loaded reflectively to read response content on the Apache paths.
     */
    private static final String ORG_APACHE_CORE_HTTPENTITY = "org.apache.hc.core5.http.HttpEntity";

    /**
     * Creates an instance based on a proxy.
     * 
     * @param argProxy Default proxy to use when connecting to the server.
     */
    public HttpClient(final Proxy argProxy) {
        // Constructors chain down to the five-argument form, filling each missing value from the
        // DEFAULT_ timeouts or the static zip and encryption defaults.
        this(argProxy, DEFAULT_CONNECTION_TIME_OUT);
    }

    /**
     * Creates an instance based on a proxy.
     * 
     * @param argProxy             Default proxy to use when connecting to the
     *                             server.
     * @param argConnectionTimeOut timeout for connection
     * 
     */
    public HttpClient(final Proxy argProxy, final int argConnectionTimeOut) {
        this(argProxy, argConnectionTimeOut, DEFAULT_READ_TIME_OUT);
    }

    /**
     * Creates an instance based on a proxy using the default for zip enabled.
     * 
     * @param argProxy             Default proxy to use when connecting to the
     *                             server.
     * @param argConnectionTimeOut timeout for connection
     * @param argReadTimeOut       timeout for read
     * 
     */
    public HttpClient(final Proxy argProxy, final int argConnectionTimeOut, final int argReadTimeOut) {
        // The static zip default is captured now, so the instance keeps this value until
        // setZipEnable is called.
        this(argProxy, argConnectionTimeOut, argReadTimeOut, s_zipEnabled);
    }

    /**
     * Creates an instance based on a proxy.
     * 
     * @param argProxy             Default proxy to use when connecting to the
     *                             server.
     * @param argConnectionTimeOut timeout for connection
     * @param argReadTimeOut       timeout for read
     * @param argZipEnabled        enable zip for communication.
     * 
     */
    public HttpClient(final Proxy argProxy, final int argConnectionTimeOut, final int argReadTimeOut,
            final boolean argZipEnabled) {
        this(argProxy, argConnectionTimeOut, argReadTimeOut, argZipEnabled, s_encryptionEnabled);
    }

    /**
     * Creates an instance based on a proxy.
     * 
     * @param argProxy             Default proxy to use when connecting to the
     *                             server.
     * @param argConnectionTimeOut timeout for connection
     * @param argReadTimeOut       timeout for read
     * @param argZipEnabled        enable zip for communication.
     * @param argEncryptionEnabled enable encryption for communication.
     * 
     */
    public HttpClient(final Proxy argProxy, final int argConnectionTimeOut, final int argReadTimeOut,
            final boolean argZipEnabled, final boolean argEncryptionEnabled) {
        // A null proxy is accepted; it is resolved when the first connection is opened.
        m_proxy = argProxy;

        // A fresh map per instance, so cookies are never shared between instances.
        m_cookieMap = new HashMap<>();

        m_connectionTimeOut = argConnectionTimeOut;
        m_readTimeOut = argReadTimeOut;

        m_zipEnabled = argZipEnabled;

        m_encryptionEnabled = argEncryptionEnabled;
    }

    /**
     * Creates an instance based on the global proxy.
     * 
     */
    public HttpClient() {
        // Copies the global proxy at construction time; a later setGlobalProxy does not change
        // this instance unless its proxy is null when it connects.
        this(s_proxy);
    }

    /**
     * Returns the proxy to be used when setting up the connection.
     * 
     * @return Proxy
     */
    public Proxy getProxy() {
        return m_proxy;
    }

    /**
     * Sets the proxy to be used when creating the connection.
     * 
     * @param argProxy The proxy to use.
     */
    public void setProxy(final Proxy argProxy) {
        // Passing null makes the next connection resolve the proxy again from the global value or
        // by detection.
        m_proxy = argProxy;
    }

    /**
     * Makes new HttpURL connection.
     * 
     * @param argURL The url to connect to.
     * @return HttpURLConnection
     * @exception IOException
     */
    protected HttpURLConnection getHttpConnection(final URL argURL) throws IOException {
        // Every HttpURLConnection-based request obtains its connection here, so a subclass can
        // override this hook to supply its own connection.
        return init(argURL);
    }

    /**
     * Enable or disables zip for send/receive data.
     * 
     * @param argZipEnabled to enable or disable zip
     */
    public void setZipEnable(final boolean argZipEnabled) {
        // Read on each request, so the change applies to the next call.
        this.m_zipEnabled = argZipEnabled;
    }

    /**
     * Determines if zipping is enabled.
     * 
     * @return true if zipping is enabled, otherwise false.
     */
    public boolean isZipEnabled() {
        return m_zipEnabled;
    }

    /**
     * Initialize the HttpURLConnection.
     * 
     * @param argURL The url to connect to.
     * @return HttpURLConnection
     * @exception IOException
     */
    private HttpURLConnection init(final URL argURL) throws IOException {
        // Proxy resolution order is instance proxy, then global proxy, then detection for this
        // URL; the result is stored in m_proxy so detection runs at most once per instance.
        if (m_proxy == null) {
            if (s_proxy == null) {
            	m_proxy = ProxyHandler.detectDefaultProxy(argURL);
            } else {
                m_proxy = s_proxy;
            }
        }

        // The cast requires an http or https URL; any other scheme yields a connection that is not
        // an HttpURLConnection and the cast throws ClassCastException.
        final URLConnection urlConnection = argURL.openConnection(m_proxy);
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;

        // Per the JDK, a timeout of 0 would mean waiting without limit.
        httpURLConnection.setConnectTimeout(m_connectionTimeOut);
        httpURLConnection.setReadTimeout(m_readTimeOut);

        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);

        httpURLConnection.setDefaultUseCaches(false);
        httpURLConnection.setDefaultUseCaches(false);
        
        // Redirect responses are followed automatically by the JDK connection.
        httpURLConnection.setInstanceFollowRedirects(true);

        // Asks the server to close the socket after the response, so each request uses a new
        // connection.
        httpURLConnection.setRequestProperty("Connection", "close");

        httpURLConnection.addRequestProperty("User-Agent", "HP AutopassJ Client");
        httpURLConnection.addRequestProperty("APClient-Version", APVersion);

        // Static flag read for every connection, so changing it affects all later requests of all
        // instances.
        if (LicenseServer.aplsSecurePassPhrase) {
            httpURLConnection.addRequestProperty("IsPassPhraseEncrypted", "true");
        }

        if (aplsEnableEncryption) {
            httpURLConnection.addRequestProperty("EncryptionMode", HPCrypto.EncryptionMode.SECRETKEY.toString());
        }
        
        // Tenant and server token headers are only added when their values are not null or blank.
        String tenantValue = Utilities.getTenantValue();
        if (!StringUtils.isNullOrWhitespace(tenantValue)) {
            httpURLConnection.addRequestProperty("Tenant-Name", tenantValue);
        }
        
        String srvrAuthToken = Utilities.getClientDetailUsingKey("ServerAuthToken");
        if ( !StringUtils.isNullOrWhitespace(srvrAuthToken)) {
            httpURLConnection.addRequestProperty("ServerAuthToken", srvrAuthToken);
        }
        
        
        // Only HTTPS connections get the custom socket factory and hostname verifier; if building
        // the factory fails the exception is logged at debug and the connection keeps the JDK
        // defaults.
        if (httpURLConnection instanceof HttpsURLConnection) {
            try {
                SSLSocketFactory sslSock = CustomSSLSocketFactory.getSSLSocketFactory();
                HttpsURLConnection httpsConn = (HttpsURLConnection) httpURLConnection;
                httpsConn.setSSLSocketFactory(sslSock);
                httpsConn.setHostnameVerifier(new ClientHostnameVerifier());
            } catch (KeyManagementException exception) {
                LOG.debug("init : KeyManagementException", exception.getMessage());
            } catch (NoSuchAlgorithmException exception) {
                LOG.debug("init : NoSuchAlgorithmException", exception.getMessage());
            } catch (KeyStoreException exception) {
                LOG.debug("init : KeyStoreException", exception.getMessage());
            }
        }

        return httpURLConnection;
    }

    /**
     * Executes a put method.
     * 
     * @param argURL         The url to connect to.
     * @param argInputStream data to be sent
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executePutMethod(URL argURL, String argContentType, InputStream argInputStream)
            throws IOException {
        HttpResponse response = null;
        // Each public execute method only chooses the transport: the reflective Apache path when
        // the library flag is set, otherwise HttpURLConnection with protocol retries.
        if (isApacheJarPresent) {
            response = executeApacheHttpMethod(argURL, argContentType, argInputStream, null, HttpMethod.PUT);
        } else {
            response = executeMethod(argURL, argContentType, argInputStream, null, HttpMethod.PUT);
        }
        return response;

    }

    /**
     * Executes a put method.
     * 
     * @param argURL          The url to connect to
     * @param argRequestParam query parameters
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executePutMethod(URL argURL, List<RequestParam> argRequestParam) throws IOException {
        HttpResponse response = null;
        if (isApacheJarPresent) {
            // No body stream is given, so the parameters are written as the form-encoded body as
            // well as being sent as headers.
            response = executeApacheHttpMethod(argURL, APPLICATION_X_WWW_FORM_URLENCODED, null, argRequestParam,
                    HttpMethod.PUT);
        } else {
            response = executeMethod(argURL, APPLICATION_X_WWW_FORM_URLENCODED, null, argRequestParam, HttpMethod.PUT);
        }
        return response;
    }

    /**
     * Executes a post method.
     * 
     * @param argURL          The url to connect to.
     * @param argRequestParam query parameters
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executePostMethod(final URL argURL, final List<RequestParam> argRequestParam)
            throws IOException {
        HttpResponse response = null;
        if (isApacheJarPresent) {
            response = executeApacheHttpMethod(argURL, APPLICATION_X_WWW_FORM_URLENCODED, null, argRequestParam,
                    HttpMethod.POST);
        } else {
            response = executeMethod(argURL, APPLICATION_X_WWW_FORM_URLENCODED, null, argRequestParam, HttpMethod.POST);
        }
        return response;
    }

    /**
     * Executes a post method.
     * 
     * @param argURL The url to connect to.
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executePostMethod(final URL argURL, Document argDocument) throws IOException {
        HttpResponse response = null;
        // The document is serialized into memory; if serialization throws, the exception is
        // dropped and whatever the buffer holds, possibly nothing, becomes the body.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            XMLUtils.writeDocument(argDocument, baos);
        } catch (ParserConfigurationException | TransformerException e) {
            // ignore error
        }
        // A ByteArrayInputStream supports reset back to its start, which the protocol retry loop
        // relies on between attempts.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        if (isApacheJarPresent) {
            response = executeApacheHttpMethod(argURL, XML_CONTENT_TYPE, bais, null, HttpMethod.POST);
        } else {
            response = executeMethod(argURL, XML_CONTENT_TYPE, bais, null, HttpMethod.POST);
        }
        return response;
    }

    /**
     * Executes a post method.
     * 
     * @param argURL          The url to connect to.
     * @param argDocument     post request document.
     * @param argRequestParam query parameters
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executePostMethod(final URL argURL, final Document argDocument,
            final List<RequestParam> argRequestParam) throws IOException {
    	
        HttpResponse response = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            XMLUtils.writeDocument(argDocument, baos);
        } catch (ParserConfigurationException | TransformerException e) {
            // ignore error
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        if (isApacheJarPresent) {
            response = executeApacheHttpMethod(argURL, XML_CONTENT_TYPE, bais, argRequestParam,
                    HttpMethod.POST);
        } else {
            response = executeMethod(argURL, XML_CONTENT_TYPE, bais, argRequestParam, HttpMethod.POST);
        }
        return response;
    }

    /**
     * Executes a post method.
     * 
     * @param argURL         The url to connect to.
     * @param argContentType Mime type for content
     * @param argInputStream data to be sent
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executePostMethod(URL argURL, String argContentType, InputStream argInputStream)
            throws IOException {
        HttpResponse response = null;
        if (isApacheJarPresent) {
            response = executeApacheHttpMethod(argURL, argContentType, argInputStream, null, HttpMethod.POST);
        } else {
            response = executeMethod(argURL, argContentType, argInputStream, null, HttpMethod.POST);
        }
        return response;
    }

    /**
     * Executes a post method.
     * 
     * @param argURL          The url to connect to.
     * @param argContentType  Mime type for content
     * @param argInputStream  data to be sent
     * @param argRequestParam query parameters
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executePostMethod(final URL argURL, final String argContentType,
            final InputStream argInputStream, final List<RequestParam> argRequestParam) throws IOException {
        HttpResponse response = null;
        if (isApacheJarPresent) {
            response = executeApacheHttpMethod(argURL, argContentType, argInputStream, argRequestParam,
                    HttpMethod.POST);
        } else {
            response = executeMethod(argURL, argContentType, argInputStream, argRequestParam, HttpMethod.POST);
        }
        return response;
    }

    /**
     * Executes a delete method.
     * 
     * @param argURL          The url to connect to.
     * @param argContentType  Mime type for content
     * @param argInputStream  data to be sent
     * @param argRequestParam query parameters
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executeDeleteMethod(final URL argURL, final String argContentType,
            final InputStream argInputStream, final List<RequestParam> argRequestParam) throws IOException {
        HttpResponse response = null;
        if (isApacheJarPresent) {
            response = executeApacheHttpMethod(argURL, argContentType, argInputStream, argRequestParam,
                    HttpMethod.DELETE);
        } else {
            response = executeMethod(argURL, argContentType, argInputStream, argRequestParam, HttpMethod.DELETE);
        }
        return response;
    }

    /**
     * Executes an HTTP method, trying each preferred communication protocol.
     * 
     * @param argURL          The url to connect to.
     * @param argContentType  Mime type for content
     * @param argInputStream  data to be sent
     * @param argRequestParam query parameters
     * @param argHttpMethod   post, put, get and delete
     * @return HttpResponse
     * @exception IOException
     */
    private HttpResponse executeMethod(final URL argURL, final String argContentType, final InputStream argInputStream,
            final List<RequestParam> argRequestParam, final HttpMethod argHttpMethod) throws IOException {

        // Tries each preferred protocol in order and returns the first response. For protocols [A,
        // B]: A throws IOException, the body is rewound and B is tried; if B succeeds its response
        // is returned and A's exception is dropped. If every attempt fails, the last exception is
        // thrown.
        HttpResponse response = null;
        Collection<String> protocolNames = CommunicationProtocolFactory.getPreferredCommunicationProtocolsNames();
        IOException tempExp = null;
        boolean exception = true;
        for (String protocolName : protocolNames) {
            try {
                response = getServerResponse(argURL, argContentType, argInputStream, argRequestParam, argHttpMethod,
                        protocolName);
                exception = false;
                break;
            } catch (IOException exp) {
                // Rewinds the body so the next protocol sends it from the start; a stream without
                // mark support makes reset throw IOException, which leaves the loop at once.
                if (argInputStream != null) {
                    argInputStream.reset();
                }
                LOG.debug(HTTPCLIENT, "executeMethod", exp.getMessage()); // NOSONAR
                tempExp = exp;
            }
        }

        // With an empty protocol list the loop never runs, tempExp stays null and the method
        // returns null instead of throwing.
        if (exception && tempExp != null) {
            throw tempExp; // NOSONAR
        }

        return response;
    }

    /**
     * Executes an HTTP method using the given communication protocol.
     * 
     * @param argURL          The url to connect to.
     * @param argContentType  Mime type for content
     * @param argInputStream  data to be sent
     * @param argRequestParam query parameters
     * @param argHttpMethod   post, put, get and delete
     * @return HttpResponse
     * @exception IOException
     */
    private HttpResponse getServerResponse(final URL argURL, final String argContentType,
            final InputStream argInputStream, final List<RequestParam> argRequestParam, final HttpMethod argHttpMethod,
            final String argProtocolName) throws IOException {
        // Declared outside the try so the finally block can close whatever was opened before a
        // failure.
        OutputStream outputStream = null;
        OutputStream os = null;
        GZIPOutputStream gzip = null;
        EncryptedOutputStream eos = null;
        try {
            // Each protocol attempt opens a new connection with its own headers.
            HttpURLConnection httpURLConnection = getHttpConnection(argURL);

            httpURLConnection.setRequestMethod(argHttpMethod.toString());

            if (argContentType != null) {
                httpURLConnection.setRequestProperty(CONTENT_TYPE, argContentType);
            }

            // Announces that the request body will be gzip-compressed and that a gzip reply is
            // accepted.
            if (isZipEnabled()) {
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                httpURLConnection.addRequestProperty("Accept-Encoding", "gzip");
            }

            CommunicationProtocol cp = null;
            // Names the encryption used for this body and lists every preferred protocol as
            // acceptable for the reply.
            if (isEncryptionEnabled()) {
                cp = CommunicationProtocolFactory.getCommunicationProtocol(argProtocolName);
                httpURLConnection.setRequestProperty("Content-Encryption", cp.getEncryptionName());

                Collection<String> protocolNames = CommunicationProtocolFactory
                        .getPreferredCommunicationProtocolsNames();
                for (String protocolName : protocolNames) {
                    httpURLConnection.addRequestProperty("Accepted-Encryption", protocolName);
                }
            }

            // Parameters are sent as request headers using only the first value of each;
            // setRequestProperty replaces an earlier header, so a repeated name keeps its last
            // value.
            if (argRequestParam != null) {
                String paramName = null;
                String[] values = null;
                for (RequestParam requestParam : argRequestParam) {
                    paramName = requestParam.getParamName();
                    values = requestParam.getParamValues();
                    httpURLConnection.setRequestProperty(paramName, values[0]);
                }
            }

            // Replays cookies gathered from earlier responses of this instance.
            setCookiesInRequest(httpURLConnection);

            httpURLConnection.connect();

            outputStream = httpURLConnection.getOutputStream();
            os = outputStream;
            gzip = null;
            eos = null;

            // Streams are stacked so that data written to os is encrypted first and then
            // gzip-compressed before reaching the connection.
            if (isZipEnabled()) {
                gzip = new GZIPOutputStream(outputStream);
                os = gzip;
            }

            if (isEncryptionEnabled()) {
                eos = new EncryptedOutputStream(os, cp);
                os = eos;
            }

            // A body stream takes priority; parameters become the form body only when no stream is
            // given.
            if (argInputStream != null) {
                FileUtils.copy(argInputStream, os);
            } else if (argRequestParam != null) {
                String requestParam = HttpUtils.buildPostRequestParam(argRequestParam);
                os.write(requestParam.getBytes());
            }

            // The encrypting stream is finished first so its last bytes pass through gzip before
            // gzip writes its trailer; finishing in the other order would leave encrypted bytes
            // after the trailer.
            if (eos != null) {
                eos.finish();
            }

            if (gzip != null) {
                gzip.finish();
            }

            final HttpResponse response = new HttpResponse(httpURLConnection);

            // Set-Cookie values from this response are merged into the instance map for later
            // requests.
            final Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();
            final Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
            m_cookieMap.putAll(cookieMap);

            return response;
        } finally {
            // Closes the wrappers outermost first; each close failure is logged and ignored so the
            // remaining streams are still closed.
            if (eos != null) {
                try {
                    eos.close();
                } catch (IOException e) {
                    LOG.debug(HTTPCLIENT, GETSERVER_RESPONSE_FINALLY, e.getMessage()); // NOSONAR
                }
            }

            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    LOG.debug(HTTPCLIENT, GETSERVER_RESPONSE_FINALLY, e.getMessage()); // NOSONAR
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LOG.debug(HTTPCLIENT, GETSERVER_RESPONSE_FINALLY, e.getMessage()); // NOSONAR
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LOG.debug(HTTPCLIENT, GETSERVER_RESPONSE_FINALLY, e.getMessage()); // NOSONAR
                }
            }
        }

    }

    /**
     * Executes a get method.
     * 
     * @param argURL The url to connect to.
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executeGetMethod(final URL argURL) throws IOException {
    	HttpResponse response = null;
    	final String GETHEADER = "getHeader";
    
        // Single-URL GET on the Apache path builds the request reflectively and copies status,
        // content type, cookies and body into a new HttpResponse.
        if (isApacheJarPresent) {
            LOG.info("executeGetMethod", argURL.getPath() + " - Using Apache HTTP client for Communication."); // NOSONAR
            try {
                Class<?> requestClass = Class.forName("org.apache.hc.client5.http.classic.methods.HttpGet"); // NOSONAR
                Object requestObj = requestClass.getConstructor(URI.class).newInstance(argURL.toURI()); // NOSONAR
                // Builds one Cookie header the same way as setCookiesInRequest, for example
                // {"SID":"a-1"} becomes "SID=a1" after special characters are stripped.
                if (m_cookieMap.size() > 0) {
                    final Set<String> cookieKeySet = m_cookieMap.keySet();
                    final StringBuilder builder = new StringBuilder();
                    int i = 0;
                    for (String cookieKey : cookieKeySet) {
                        String cookieValue = m_cookieMap.get(cookieKey);
                        if (i > 0) {
                            builder.append("; ");
                        }

                        cookieKey = validatingSpecialChar(cookieKey);
                        builder.append(cookieKey);
                        builder.append('=');
                        cookieValue = validatingSpecialChar(cookieValue);
                        builder.append(cookieValue);
                        i++;
                    }
                    Method setHeaderMethod2 = requestObj.getClass().getMethod("setHeader", // NOSONAR
                            new Class[] { String.class, Object.class });
                    setHeaderMethod2.invoke(requestObj, "Cookie", builder.toString());
                }

                Class<?> closeableHttpClientClass = Class
                        .forName("org.apache.hc.client5.http.impl.classic.CloseableHttpClient"); // NOSONAR
                Class<?> classicHttpRequestClass = Class.forName("org.apache.hc.core5.http.ClassicHttpRequest"); // NOSONAR
                Method executeReflect = closeableHttpClientClass.getDeclaredMethod("execute", classicHttpRequestClass); // NOSONAR
                Object apacheResponse = executeReflect.invoke(null, requestObj); // NOSONAR

                // The response is filled field by field here instead of being built from a
                // connection.
                HttpResponse httpResponse = new HttpResponse();
                Class<?> closeableHttpResponseClass = Class
                        .forName("org.apache.hc.client5.http.impl.classic.CloseableHttpResponse"); // NOSONAR

                Method getCodeMethod = closeableHttpResponseClass.getDeclaredMethod("getCode");
                int getCode = (int) getCodeMethod.invoke(apacheResponse);

                Method getEntityMethod = closeableHttpResponseClass.getDeclaredMethod("getEntity");
                Object entityObj = getEntityMethod.invoke(apacheResponse);
                Class<?> entityWrapperClass = Class.forName("org.apache.hc.core5.http.io.entity.HttpEntityWrapper"); // NOSONAR

                Method getContentTypeMethod = entityWrapperClass.getDeclaredMethod("getContentType");
                String contentType = (String) getContentTypeMethod.invoke(entityObj);

                Class<?> httpEntityClass = Class.forName(ORG_APACHE_CORE_HTTPENTITY); // NOSONAR
                Method getContentMethod = httpEntityClass.getDeclaredMethod("getContent");
                Object content = getContentMethod.invoke(entityObj);

                InputStream in = (InputStream) content;
                byte[] buffer = new byte[1024];
                // The first chunk of the body is read here and the copy loop below continues from
                // it.
                int count = in.read(buffer);

                Method getHeaderMethod = closeableHttpResponseClass.getDeclaredMethod(GETHEADER, String.class);
                List<String> cookies = (List<String>) getHeaderMethod.invoke(apacheResponse, "Set-Cookie");

                // Each Set-Cookie value is split on ';' and its first part split at the first '=';
                // for "SID=x1; Path=/" this stores SID -> x1.
                Map<String, String> cookieMap = new HashMap<>();
                if (cookies != null) {
                    String[] cookie = null;
                    int index = 0;

                    for (String cookieStr : cookies) {
                        cookie = StringUtils.split(cookieStr, ";");
                        index = cookie[0].indexOf('=');
                        String cookieName = cookie[0].substring(0, index);
                        String cookieValue = cookie[0].substring(index + 1);
                        cookieMap.put(cookieName, cookieValue);
                    }
                }
                m_cookieMap.putAll(cookieMap);

                // The whole body is buffered in memory, starting with 5120 bytes of capacity and
                // growing as needed.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream(5120);

                while (count != -1) {
                    baos.write(buffer, 0, count);
                    count = in.read(buffer);
                }

                ByteArrayInputStream resStream = new ByteArrayInputStream(baos.toByteArray());

                // Status 200, 201, 202 and 206 count as success and fill the input stream and
                // content type; any other code fills only the error stream.
                if (apacheResponse != null) {
                    if (getCode == HttpURLConnection.HTTP_OK || getCode == HttpURLConnection.HTTP_CREATED
                            || getCode == HttpURLConnection.HTTP_ACCEPTED
                            || getCode == HttpURLConnection.HTTP_PARTIAL) {
                        httpResponse.setContentType(contentType);

                        httpResponse.setInputStream(resStream);
                    } else {
                        httpResponse.setErrorStream(resStream);
                    }
                    httpResponse.setResponseCode(getCode);

                    response = httpResponse;
                }

            } catch (ClassNotFoundException | InstantiationException 
                    | IllegalAccessException | IllegalArgumentException 
                    | InvocationTargetException | NoSuchMethodException 
                    | SecurityException | URISyntaxException ex) { 
                // Any reflection or URI failure is logged at debug and the method returns null
                // instead of throwing.
                LOG.debug("executeGetMethod", ex.getMessage()); // NOSONAR
            }
        }else {
        // The HttpURLConnection path sends a plain GET with the stored cookies and merges the
        // reply's cookies.
        HttpURLConnection httpURLConnection = getHttpConnection(argURL);

        httpURLConnection.setRequestMethod(HttpMethod.GET.toString());

        setCookiesInRequest(httpURLConnection);

        httpURLConnection.connect();

         response = new HttpResponse(httpURLConnection);

        Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();
        Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
        m_cookieMap.putAll(cookieMap);
        }
        return response;
    }

    /**
     * Executes a get method.
     * 
     * @param argURL The url to connect to.
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executeGetMethod(final URL argURL, final Map<String, String> argHeader) throws IOException {
        HttpURLConnection httpURLConnection = getHttpConnection(argURL);

        httpURLConnection.setRequestMethod(HttpMethod.GET.toString());

        // Asks the server for a gzip-encoded reply on this GET.
        httpURLConnection.addRequestProperty("Accept-Encoding", "gzip");

        setCookiesInRequest(httpURLConnection);

        httpURLConnection.connect();

        HttpResponse response = new HttpResponse(httpURLConnection);

        Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();
        Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
        m_cookieMap.putAll(cookieMap);

        return response;
    }

    /**
     * Executes a get method.
     * 
     * @param argURL           The url to connect to.
     * @param argRequestParams request parameters
     * @return HttpResponse
     * @exception IOException
     */
    public HttpResponse executeGetMethod(final URL argURL, final List<RequestParam> argRequestParams)
            throws IOException {
        HttpResponse response = null;

        if (isApacheJarPresent) {
            // On the Apache path a null content type is later mapped to application/xml by
            // executeApacheMethod.
            response = executeApacheHttpMethod(argURL, null, null, argRequestParams, HttpMethod.GET);
        } else {
            HttpURLConnection httpURLConnection = getHttpConnection(argURL);
            httpURLConnection.setRequestMethod(HttpMethod.GET.toString());

            // Parameters become request headers using each parameter's first value, as on the
            // body-carrying path.
            if (argRequestParams != null) {
                for (RequestParam requestParam : argRequestParams) {
                    String paramName = requestParam.getParamName();
                    String[] values = requestParam.getParamValues();
                    httpURLConnection.setRequestProperty(paramName, values[0]);
                }
            }

            setCookiesInRequest(httpURLConnection);
            httpURLConnection.connect();

            final HttpResponse httpResponse = new HttpResponse(httpURLConnection);

            final Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();
            final Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
            m_cookieMap.putAll(cookieMap);
            response = httpResponse;
        }
        return response;

    }

    /**
     * Prepare cookie string for the request.
     * 
     * @param argHttpURLConnection The http url connection
     */
    private void setCookiesInRequest(final HttpURLConnection argHttpURLConnection) {
        // Joins all stored cookies into one header, separated by "; ", in HashMap iteration order;
        // for {a:"1", b:"x y"} the header holds "a=1" and "b=xy".
        if (m_cookieMap.size() > 0) {
            final Set<String> cookieKeySet = m_cookieMap.keySet();
            final StringBuilder builder = new StringBuilder();
            int i = 0;
            for (String cookieKey : cookieKeySet) {
                String cookieValue = m_cookieMap.get(cookieKey);
                if (i > 0) {
                    builder.append("; ");
                }

                // Both name and value lose every character that is not an ASCII letter or digit
                // before being sent.
                cookieKey = validatingSpecialChar(cookieKey);
                builder.append(cookieKey);
                builder.append('=');
                cookieValue = validatingSpecialChar(cookieValue);
                builder.append(cookieValue);
                i++;
            }

            // setRequestProperty replaces any Cookie header set earlier on this connection.
            argHttpURLConnection.setRequestProperty("Cookie", builder.toString());
        }

    }

    /**
     * If encryption is enabled to transmit and receive data from server
     * 
     * @return true if encryption is enabled, otherwise false
     */
    public boolean isEncryptionEnabled() {
        return m_encryptionEnabled;
    }

    /**
     * Enables or disables the encryption for transmitting and receiving data from server.
     * 
     * @param argEncryptionEnabled to enable or disable communication
     */
    public void setEncryptionEnabled(final boolean argEncryptionEnabled) {
        // Also decides whether getDecryptedStream wraps the reply, so the setting applies to both
        // request and response of the next call.
        this.m_encryptionEnabled = argEncryptionEnabled;
    }
    
    
    /**
     * Returns the flag that makes init add the EncryptionMode header.
     */
    public boolean AplsEnableEncryption() {
    	return aplsEnableEncryption;
    }

    public void setAplsEnableEncryption(final boolean argAplsEnableEncryption) {
        aplsEnableEncryption = argAplsEnableEncryption;
    }

    /**
     * Sets the proxy for all new connections.
     * 
     * @param argProxy http proxy
     */
    public static void setGlobalProxy(final Proxy argProxy) {
        // Affects instances created later with the no-argument constructor and any instance whose
        // proxy is still null when it next connects.
        s_proxy = argProxy;
    }

    /**
     * Returns the proxy to use when connecting to the server.
     * 
     * @return HTTP proxy
     */
    public static Proxy getGlobalProxy() {
        return s_proxy;
    }

    /**
     * Returns the APClient Major & Minor version.
     * 
     * @return APClient Major & Minor version
     */
    private static String getMajorMinorVersion() {
        // Keeps the first two dot-separated numbers of the version before any '_'. For
        // "12.3.1_b45": "12.3.1" -> ["12","3","1"] -> "12.3" -> 12.3f -> "12.3". A version with
        // one component, a null version or non-numeric parts throws inside the try, so "12.0" is
        // returned.
        String majorMinorVersion = defaultTenantSupportedMajorVersion;
        try {
            final String version = AutopassJ.getVersion();
            final String versionString = version.split("_")[0];

            if (versionString != null) {

                final String[] majorMinorVersionString = versionString.split("\\.");
                if (majorMinorVersionString != null && majorMinorVersionString.length >= 1) {
                    String majorMinorVersionStr = majorMinorVersionString[0] + "." + majorMinorVersionString[1];
                    // Going through float normalizes the text, so "12.0" stays "12.0" and a
                    // leading-zero minor such as "12.05" becomes "12.05" as parsed by Float.
                    float majorMinorVersionFloat = Float.parseFloat(majorMinorVersionStr);
                    majorMinorVersion = String.valueOf(majorMinorVersionFloat);
                }
            }
        } catch (Exception ex) {
            LOG.debug("getMajorMinorVersion", ex.getMessage()); // NOSONAR
        }
        return majorMinorVersion;
    }

    /**
     * Validating cookie string for not allowed special characters.
     * 
     * @param str Invalid string
     * @return valid string
     */
    public static String validatingSpecialChar(String str) {
        // Removes every character outside A-Z, a-z and 0-9, so "a_b=c;" becomes "abc"; the
        // argument must not be null.
        str = str.replaceAll("[^a-zA-Z0-9]", "");
        return str;
    }

    /**
     * To execute methods using ApacheHttpClient
     * 
     * @param argURL          The url to connect to.
     * @param argContentType  Mime type for content
     * @param argInputStream  data to be sent
     * @param argRequestParam query parameters
     * @param argHttpMethod   post, put, get and delete
     * @return HttpResponse
     * @throws IOException
     */
    private HttpResponse executeApacheHttpMethod(final URL argURL, final String argContentType,
            final InputStream argInputStream, final List<RequestParam> argRequestParam, final HttpMethod argHttpMethod)
            throws IOException {

        // Same protocol retry loop as executeMethod for the Apache path. executeApacheMethod
        // catches its own exceptions and returns null on failure, and a null result counts as
        // success here and ends the loop.
        HttpResponse response = null;
        Collection<String> protocolNames = CommunicationProtocolFactory.getPreferredCommunicationProtocolsNames();
        IOException tempExp = null;
        boolean exception = true;
        for (String protocolName : protocolNames) {
            try {
                response = (HttpResponse) executeApacheMethod(argURL, argContentType, argInputStream, argRequestParam,
                        argHttpMethod, protocolName);
                exception = false;
                break;
            } catch (IOException exp) {
                if (argInputStream != null) {
                    argInputStream.reset();
                }
                LOG.debug(HTTPCLIENT, "executeApacheHttpMethod", exp.getMessage()); // NOSONAR
                tempExp = exp;

            }
        }

        if (exception && tempExp != null) {
            throw tempExp; // NOSONAR
        }

        return response;
    }

    /**
     * 
     * @param argURL          The url to connect to.
     * @param argContentType  Mime type for content
     * @param argInputStream  data to be sent
     * @param argRequestParam query parameters
     * @param argHttpMethod   post, put, get and delete
     * @param argProtocolName communication protocol used for encryption
     * @return HttpResponse
     * @throws IOException
     */
    public Object executeApacheMethod(final URL argURL, String argContentType, final InputStream argInputStream,
            final List<RequestParam> argRequestParam, final HttpMethod argHttpMethod, final String argProtocolName)
            throws IOException {
    	// Method name strings reused by the reflective calls below.
    	final String GETHEADER = "getHeader";
    	final String MethodName = "executeApacheMethod";
    	final String build = "build";

        LOG.info(MethodName, argURL.getPath() + " - Using Apache HTTP client for Communication."); // NOSONAR

        Object apacheResponse = null;
        Object executedResponse = null;

        try {
            Class<?> requestClass = null;
            Object requestObj = null;
            // Every Apache class is loaded by name, so the library is only needed at run time when
            // isApacheJarPresent is set; a missing class ends in the general catch below.
            Class<?> httpEntityInterface = Class.forName("org.apache.hc.core5.http.HttpEntity"); // NOSONAR

            Class<?> contentTypeClass = Class.forName("org.apache.hc.core5.http.ContentType");
            Field xmlContentTypeField;
            Class<?> poolingConnectionManagerClass = Class.forName("org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager"); // NOSONAR
            Class<?> registryClass = Class.forName("org.apache.hc.core5.http.config.Registry"); // NOSONAR
            Class<?> closeableHttpClientClass = Class.forName("org.apache.hc.client5.http.impl.classic.CloseableHttpClient");
            Class<?> closeableHttpResponseClass = Class.forName("org.apache.hc.client5.http.impl.classic.CloseableHttpResponse"); //NOSONAR
            Class<?> connectionManagerClass = Class.forName("org.apache.hc.client5.http.io.HttpClientConnectionManager");
            Class<?> classicHttpRequestClass = Class.forName("org.apache.hc.core5.http.ClassicHttpRequest"); // NOSONAR
            Class<?> entityWrapperClass = Class.forName("org.apache.hc.core5.http.io.entity.HttpEntityWrapper"); // NOSONAR
            Class<?> headerClass = Class.forName("org.apache.hc.core5.http.message.BasicHeader"); // NOSONAR
            Class<?> httpEntityClass = Class.forName(ORG_APACHE_CORE_HTTPENTITY); // NOSONAR
            Class<?> httpClientsClass = Class.forName("org.apache.hc.client5.http.impl.classic.HttpClients"); // NOSONAR

            
            // "text/xml" selects the library's TEXT_XML type; any other value, including null or
            // form encoding, selects APPLICATION_XML and argContentType is replaced by that type's
            // text before the first ';', so a value with a charset parameter becomes plain
            // "application/xml".
            if ( !StringUtils.isNullOrWhitespace(argContentType) && argContentType.equalsIgnoreCase("text/xml")) { // NOSONAR
                xmlContentTypeField = contentTypeClass.getDeclaredField("TEXT_XML");
            } else {
                xmlContentTypeField = contentTypeClass.getDeclaredField("APPLICATION_XML");
                argContentType = xmlContentTypeField.get(null).toString().split(";")[0];
            }

            // The request class is chosen from the method name for POST, GET and DELETE.
            if ("POST".equalsIgnoreCase(argHttpMethod.toString())) {
                requestClass = Class.forName("org.apache.hc.client5.http.classic.methods.HttpPost"); // NOSONAR
                requestObj = requestClass.getConstructor(URI.class).newInstance(argURL.toURI()); // NOSONAR
            } else if ("GET".equalsIgnoreCase(argHttpMethod.toString())) {
                requestClass = Class.forName("org.apache.hc.client5.http.classic.methods.HttpGet"); // NOSONAR
                requestObj = requestClass.getConstructor(URI.class).newInstance(argURL.toURI()); // NOSONAR
            } else if ("DELETE".equalsIgnoreCase(argHttpMethod.toString())) {
                requestClass = Class.forName("org.apache.hc.client5.http.classic.methods.HttpDelete"); // NOSONAR
                requestObj = requestClass.getConstructor(URI.class).newInstance(argURL.toURI()); // NOSONAR
            }

            Method setHeaderMethod = requestObj.getClass().getMethod("setHeader", // NOSONAR
                                 new Class[] { String.class, Object.class });
            // These headers mirror those init sets on the HttpURLConnection path.
            setHeaderMethod.invoke(requestObj, CONTENT_TYPE, argContentType);
            setHeaderMethod.invoke(requestObj, "Connection", "close");
            setHeaderMethod.invoke(requestObj, "User-Agent", "HP AutopassJ Client");
            setHeaderMethod.invoke(requestObj, "APClient-Version", APVersion);

            if (LicenseServer.aplsSecurePassPhrase) {
                setHeaderMethod.invoke(requestObj, "IsPassPhraseEncrypted", "true");
            }
            String tenantValue = Utilities.getTenantValue();
            if (!StringUtils.isNullOrWhitespace(tenantValue)) {
                setHeaderMethod.invoke(requestObj, "Tenant-Name", tenantValue);
            }
            // Rewinds the body so each protocol attempt reads it from the start; a stream without
            // mark support throws here and ends in the general catch.
            if (null != argInputStream) {
                argInputStream.reset();
            }

            Object httpEntity = null;
            InputStream entity = null;
            CommunicationProtocol cp = null;
            // With encryption on, the body is wrapped so its bytes are encrypted as the entity
            // reads them, and the reply may use any of the listed protocols.
            if (isEncryptionEnabled()) {
                cp = CommunicationProtocolFactory.getCommunicationProtocol(argProtocolName);
                setHeaderMethod.invoke(requestObj, "Content-Encryption", cp.getEncryptionName());
                setHeaderMethod.invoke(requestObj, "Accept-Encoding", "gzip");

                Collection<String> preferredNames = CommunicationProtocolFactory
                        .getPreferredCommunicationProtocolsNames();
                for (String preferredName : preferredNames) {
                    setHeaderMethod.invoke(requestObj, "Accepted-Encryption", preferredName);
                }
                EncryptedInputStreams eos = new EncryptedInputStreams(argInputStream, cp);
                entity = eos;
            } else {
                entity = argInputStream;
            }

            // The gzip entity is made through the EntityBuilder chain create, setStream,
            // setContentType, gzipCompressed and build, so the body is encrypted first and then
            // compressed, as on the other path.
            if (isZipEnabled()) {
                setHeaderMethod.invoke(requestObj, "Content-Encoding", "gzip");
                setHeaderMethod.invoke(requestObj, "Accept-Encoding", "gzip");
                
                Class<?> entityBuilderClass = Class.forName("org.apache.hc.client5.http.entity.EntityBuilder");
                Method ebcreateMethod = entityBuilderClass.getDeclaredMethod("create"); // NOSONAR
                Object ebcreate = ebcreateMethod.invoke(null);

                Method ebstream =ebcreate.getClass().getDeclaredMethod("setStream", // NOSONAR
                        InputStream.class);
                Object ebstreamObj = ebstream.invoke(ebcreate, entity);

                Method ebsetContent =ebstreamObj.getClass().getDeclaredMethod("setContentType", // NOSONAR
                		contentTypeClass);
                Object ebsetcontentObj = ebsetContent.invoke(ebstreamObj, xmlContentTypeField.get(null));

                Method ebgetZipM =ebsetcontentObj.getClass().getDeclaredMethod("gzipCompressed"); // NOSONAR
                Object ebCompressed = ebgetZipM.invoke(ebsetcontentObj);

                Method ebBuildM =ebCompressed.getClass().getDeclaredMethod(build); // NOSONAR
                Object ebBuildObj = ebBuildM.invoke(ebCompressed);

                httpEntity = ebBuildObj;
            } else if (null != entity) {

            	httpEntity = Class.forName("org.apache.hc.core5.http.io.entity.InputStreamEntity") // NOSONAR
                        .getConstructor(InputStream.class, long.class, contentTypeClass)
                        .newInstance(entity, -1, xmlContentTypeField.get(null));
            }

            // Parameters are sent as headers using each parameter's first value.
            if (argRequestParam != null) {
                String paramName = null;
                String[] values = null;
                for (RequestParam requestParam : argRequestParam) {
                    paramName = requestParam.getParamName();
                    values = requestParam.getParamValues();
                    setHeaderMethod.invoke(requestObj, paramName, values[0]);
                }
            }

            // An entity is attached only when there is a body, so a GET without a stream sends
            // none.
            if (null != httpEntity) {
                Method method = requestObj.getClass().getMethod("setEntity", // NOSONAR
                		httpEntityInterface);
                method.invoke(requestObj, httpEntity);
            }

            // Resolves m_proxy as init does; the Apache request itself takes its proxy from the
            // config data object below.
            if (m_proxy == null) {
                if (s_proxy == null) {
                    m_proxy = ProxyHandler.detectDefaultProxy(argURL);
                } else {
                    m_proxy = s_proxy;
                }
            }
        	// A proxy supplied by the configuration is applied to this request through a
        	// RequestConfig.
        	AutopassJConfigData confData = new AutopassJConfigData();
        	Object proxy = confData.getApcheClientProxy();
        	if (proxy != null) {
        		 Class<?> requestConfigClass = Class.forName("org.apache.hc.client5.http.config.RequestConfig");
                 Object requestConfig = requestConfigClass.newInstance();
                 ReflectionInvoke(requestConfig.getClass(), "custom", requestConfig, null, null);
                 Method customMethod = requestConfig.getClass().getMethod("setProxy", // NOSONAR
               		  new Class[] {Object.class });
                 customMethod.invoke(requestConfig, proxy);
                 Object requestConfigBuilt = ReflectionInvoke(requestConfig.getClass(), build, requestConfig,
                 		null, null);

                 Method httpSetConfig =requestClass.getClass().getDeclaredMethod("setConfig", // NOSONAR
                 		requestConfigClass);
                 httpSetConfig.invoke(requestObj, requestConfigBuilt);
        	}

            // one pooled client per URL protocol, created on first use
            Object htc = httpClientMap.computeIfAbsent(argURL.getProtocol(), // NOSONAR
                    (key) -> {
                        Object newHtc = null;
                        try {
                            Object builderWithManager = null;
                            
                            Object socketFactoryRegistry = null;

                            // The registry for this protocol is reused when cached, otherwise
                            // built with the shared SSL socket factory and cached.
                            if (socketFactoryRegistryMap.containsKey(key)) {
                                socketFactoryRegistry  = socketFactoryRegistryMap.get(key);
                            } else {
                                Class<?> registryBuilderClass = Class.forName("org.apache.hc.core5.http.config.RegistryBuilder");
                                Object registryBuilder = ReflectionInvoke(registryBuilderClass, "create", null, null, null);

                                Method registerMethod =registryBuilder.getClass().getDeclaredMethod("register",
                                        String.class, Object.class);
                                // Registers the SSL socket factory under the protocol key, for
                                // example "https".
                                Object registerObj = registerMethod.invoke(registryBuilder, key, getSSLConnectionSocketFactory());

                                socketFactoryRegistry = ReflectionInvoke(registerObj.getClass(), build, registerObj, null, null);

                                socketFactoryRegistryMap.put(key, socketFactoryRegistry);
                            }

                            Constructor<?> pconstructor =poolingConnectionManagerClass.getConstructor(registryClass);
                            Object cm = pconstructor.newInstance(socketFactoryRegistry);

                            Method setMaxTotalMethod = cm.getClass().getDeclaredMethod("setMaxTotal", int.class);
                            Method setMaxDefaultMaxPerRouteMethod = cm.getClass()
                                    .getDeclaredMethod("setDefaultMaxPerRoute", int.class);
                            // Pool limits are applied only when they were set to something other
                            // than the -1 sentinel.
                            if (getApacheHttpMaxConnections() != -1) {
                                setMaxTotalMethod.invoke(cm, getApacheHttpMaxConnections());
                            }
                            if (getApacheHttpDefaultMaxPerRoute() != -1) {
                                setMaxDefaultMaxPerRouteMethod.invoke(cm, getApacheHttpDefaultMaxPerRoute());
                            }

                            Object clientBuilder = ReflectionInvoke(httpClientsClass, "custom", null, null, null);

                            Method setConnectionManager =clientBuilder.getClass()
                                    .getDeclaredMethod("setConnectionManager", connectionManagerClass);
                            builderWithManager = setConnectionManager.invoke(clientBuilder, cm);

                            newHtc = ReflectionInvoke(builderWithManager.getClass(), build, builderWithManager, null, null);

                        } catch (Exception argException) {
                            // The original exception is replaced by this RuntimeException, which
                            // the outer catch logs, so the request returns null.
                            throw new RuntimeException("HTTP Client initialization failure"); // NOSONAR
                        }
                        return newHtc;
                    });

            Method executeReflect = closeableHttpClientClass.getDeclaredMethod("execute", // NOSONAR
            		classicHttpRequestClass);
            // Executes the request on the shared pooled client.
            executedResponse = executeReflect.invoke(htc, requestObj);
            HttpResponse response = new HttpResponse();
            int getCode = (int) ReflectionInvoke(closeableHttpResponseClass, "getCode", executedResponse, null, null);

            LOG.debug(MethodName, "Response Code - " + getCode);

            Object entityObj = ReflectionInvoke(closeableHttpResponseClass, "getEntity", executedResponse, null, null);

            // For status 401 the body, encryption header and cookies are skipped and the response
            // carries only the status code.
            if(getCode != 401) {
            String contentType = (String) ReflectionInvoke(entityWrapperClass, "getContentType", entityObj, null, null);

            Object content = ReflectionInvoke(httpEntityClass, "getContent", entityObj, null, null);

            InputStream in = (InputStream) content;

            // The reply's Content-Encryption header decides how the body is decrypted; when it is
            // absent the protocol used for the request is assumed.
            Object encryptionHeader = ReflectionInvoke(closeableHttpResponseClass, GETHEADER, executedResponse,
            		"Content-Encryption", null);

            Object cookieHeader = ReflectionInvoke(closeableHttpResponseClass, GETHEADER, executedResponse,
                    "Set-Cookie", null);


            String cookieVal = null;
            if (cookieHeader != null) {
                cookieVal = ((String) ReflectionInvoke(headerClass, "getValue", cookieHeader, null, null));  // NOSONAR
            }

            String encryptionType = null;
            if (encryptionHeader != null) {
                encryptionType = (String) ReflectionInvoke(headerClass, "getValue", encryptionHeader, null, null); // NOSONAR
            } else {
                encryptionType = argProtocolName;
            }

            // Decrypts and fully buffers the body, so the returned stream no longer depends on the
            // pooled connection.
            ByteArrayInputStream decryptedStream = getGZipstream(in, encryptionType);

            // Status 200, 201, 202 and 206 count as success; argContentType cannot be null here
            // because the non-XML branch above replaced it.
            if (getCode == HttpURLConnection.HTTP_OK || getCode == HttpURLConnection.HTTP_CREATED
                    || getCode == HttpURLConnection.HTTP_ACCEPTED || getCode == HttpURLConnection.HTTP_PARTIAL) {
                response.setContentType(contentType);
                if (argContentType.equalsIgnoreCase(XML_CONTENT_TYPE)) {
                    Document document = XMLUtils.build(decryptedStream);
                    response.setDocument(document);
                }
                response.setInputStream(decryptedStream);

            } else {
                response.setErrorStream(decryptedStream);
            }

            // Cookies from this reply are merged into the instance map for later requests.
            final Map<String, String> cookieMap = HttpUtils.getApacheCookieMap(cookieVal);
            m_cookieMap.putAll(cookieMap);
            }
            response.setResponseCode(getCode);

            apacheResponse = response;
        } catch (Exception ex) {
            LOG.debug(MethodName, ex.getMessage()); // NOSONAR
        } finally {
            // Closes the library response through the Closeable interface so its pooled connection
            // is released.
            try {
                Class<?> closeableClass = Class.forName("java.io.Closeable");
                Method closeMethod = closeableClass.getDeclaredMethod(CLOSE);
                closeMethod.invoke(executedResponse);
            } catch (NoSuchMethodException argException) { // NOSONAR
                argException.printStackTrace();
            } catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException 
                    argException) {
                argException.printStackTrace();
            } catch (ClassNotFoundException argException) {
                    argException.printStackTrace();
            }
        }

        return apacheResponse;
    }

    /**
     * Creates the SSL connection socket factory.
     * 
     * @return ConnectionSocketFactory
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws IOException 
     */
	private Object getSSLConnectionSocketFactory() throws KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, IOException {

		// Created once and kept in static fields, so every socket factory built later shares the
		// same SSL context and hostname verifier.
		if (sslcontext == null) {
			sslcontext = CustomSSLSocketFactory.getSSLContext();
		}

		if (hostNameVerifier == null) {
			hostNameVerifier = new ClientHostnameVerifier();
		}

		Object sslConnectionSocketFactory = null;
		try {
			Class<?> sslConnectionSocketFactoryClass;
			sslConnectionSocketFactoryClass = Class
					.forName("org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory");

			if (sslConnectionSocketFactory == null) {
				Constructor<?> constructor = sslConnectionSocketFactoryClass.getConstructor(SSLContext.class, // NOSONAR
						HostnameVerifier.class);
				sslConnectionSocketFactory = constructor.newInstance(sslcontext, hostNameVerifier);
			}
		} catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
				| InvocationTargetException argException) {
			argException.printStackTrace();
		} catch (InstantiationException argException) {
				argException.printStackTrace();
			}

		// Returns null when the library classes or constructor cannot be used.
		return sslConnectionSocketFactory;
	}

    /**
     * Response Decryption
     * 
     * @param argInputStream  response body
     * @param argProtocolName protocol used to decrypt data
     * @return InputStream decrypted stream
     * @throws IOException
     */
    private InputStream getDecryptedStream(final InputStream argInputStream, final String argProtocolName)
            throws IOException {
        // Wraps the reply in a decrypting stream only when encryption is enabled on this instance;
        // otherwise the original stream is returned.
        InputStream inputStream = argInputStream;

        if (isEncryptionEnabled()) {
            final CommunicationProtocol cp = CommunicationProtocolFactory.getCommunicationProtocol(argProtocolName);
            inputStream = new EncryptedInputStream(argInputStream, cp);
        }

        return inputStream;
    }

    /**
     * Decrypts the response and buffers it in memory.
     * 
     * @param inputStream     response body
     * @param argProtocolName protocol used to decrypt data
     * @return InputStream buffered stream
     * @throws IOException
     */
    private ByteArrayInputStream getGZipstream(final InputStream inputStream, final String argProtocolName)
            throws IOException {
        // Try-with-resources closes the decrypting stream and the stream it wraps, and the body is
        // copied in 1024-byte chunks into memory.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream(5120);
                InputStream is = getDecryptedStream(inputStream, argProtocolName);) {

            byte[] buffer = new byte[1024];
            int count = is.read(buffer);

            while (count != -1) {
                baos.write(buffer, 0, count);
                count = is.read(buffer);
            }
            return new ByteArrayInputStream(baos.toByteArray());
        }
    }

    /**
     * Looks up a method declared on exactly the given class whose parameter types equal the
     * runtime classes of the non-null arguments, then invokes it on objct. Inherited methods are
     * not found by getDeclaredMethod. A lookup or invoke failure is logged and null returned; with
     * param1 null and param2 set, no branch matches and null is returned.
     */
    private Object ReflectionInvoke(final Class<?> className, final String methodName, final Object objct,
            final Object param1, final Object param2) {
        Object result = null;
        Method method = null;

        try {
            if (param1 != null && param2 != null) {
                method = className.getDeclaredMethod(methodName, new Class[] { param1.getClass(), param2.getClass() }); // NOSONAR
                result = method.invoke(objct, new Object[] { param1, param2 });
            } else if (param1 != null) {
                method = className.getDeclaredMethod(methodName, new Class[] { param1.getClass() });
                result = method.invoke(objct, new Object[] { param1 });
            } else if (param1 == null && param2 == null) {

                method = className.getDeclaredMethod(methodName);
                result = method.invoke(objct);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | 
                IllegalArgumentException | InvocationTargetException argException) {
            LOG.debug("ReflectionInvoke", argException.getMessage()); // NOSONAR
        }
        return result;
    }

    /**
     * Logs the http response.
     * 
     * @param url        resource
     * @param response   http response
     * @param methodName logger method
     */
    public static void logHttpResponse(final String url, final HttpResponse response, final String methodName) {
        String resourceUrl = url;
        if (!StringUtils.isNullOrWhitespace(resourceUrl)
                && resourceUrl.contains(FLOATING_LICENSE_TOKEN)) {
            resourceUrl = resourceUrl.substring(0, resourceUrl.indexOf(FLOATING_LICENSE_TOKEN)); // NOSONAR
        }

        LOG.info(methodName, "Response for URL - " + resourceUrl);
        if (null != response) {
            LOG.info(methodName, "Status Code - " + response.getStatusCode());
            // Body logging reads the response streams, so they are reset afterwards for the caller
            // to read again.
            if (LOG.isDebugEnabled()) {
                logStringResponse(response, methodName);
                logDocumentResponse(response, methodName);
                // Error bodies of 404 responses are not logged.
                if (response.getStatusCode() != 404) {
                    logErrorResponse(response, methodName);
                }
                try {
                    response.resetInputAndErrorStream();
                } catch (IOException e) {
                    LOG.debug(methodName,
                            "Error while resetting input and error stream after logging response. " + e.getMessage(), e);
                }
            }
        } else {
            LOG.info(methodName, "Response is null or empty");
        }
    }

    /**
     * @param maxConnections the apacheHttpMaxConnections to set
     */
    public static void setApacheHttpMaxConnections(int maxConnections) {
        // Read only when a pooled client is built, so it affects protocols whose client does not
        // exist yet.
        HttpClient.apacheHttpmaxConnections = maxConnections;
    }

    /**
     * @return the apacheHttpMaxConnections
     */
    public static int getApacheHttpMaxConnections() {
        return apacheHttpmaxConnections;
    }

    /**
     * @param defaultMaxPerRoute the apacheHttpDefaultMaxPerRoute to set
     */
    public static void setApacheHttpDefaultMaxPerRoute(int defaultMaxPerRoute) {
        // Like the total limit, this only affects pooled clients built after the call.
        HttpClient.apacheHttpDefaultMaxPerRoute = defaultMaxPerRoute;
    }

    /**
     * @return the apacheHttpDefaultMaxPerRoute
     */
    public static int getApacheHttpDefaultMaxPerRoute() {
        return apacheHttpDefaultMaxPerRoute;
    }

    /**
     * Logs HTTP Response if error.
     * 
     * @param response   HTTP response
     * @param methodName logger method
     */
    private static void logErrorResponse(final HttpResponse response, final String methodName) {
        // The error body is logged at debug only when it is not null or blank.
        String erroResp = response.getErrorResponseAsString();
        if (!StringUtils.isNullOrWhitespace(erroResp)) {
            LOG.debug(methodName, "Resposne Error - " + erroResp);
        }
    }

    /**
     * Logs HTTP Response document.
     * 
     * @param response   HTTP response
     * @param methodName logger method
     */
    private static void logDocumentResponse(final HttpResponse response, final String methodName) {
        Document doc = null;
        try {
            // Works on a copy so masking does not change the document the caller receives.
            doc = W3cDocumentHelper.copyDocument(response.getDocument());
            if (null != doc) {
                String docResp = W3cDocumentHelper.asXml(doc.getDocumentElement(), false);
                if (!StringUtils.isNullOrWhitespace(docResp)) {
                    // Mask/remove license data before logging
                    doc = maskLicenseData(doc);
                    docResp = W3cDocumentHelper.asXml(doc.getDocumentElement(), false);
                    LOG.debug(methodName, docResp);
                }
            } else {
                LOG.debug(methodName, "Response document is empty.");
            }
        } catch (Exception argException) {
            LOG.debug(methodName, "Error while copying document to log response");
        }

    }

    /**
     * Logs HTTP Response string.
     * 
     * @param response   HTTP response
     * @param methodName logger method
     */
    private static void logStringResponse(final HttpResponse response, final String methodName) {
        String strResp = response.getResponseAsString();
        if (!StringUtils.isNullOrWhitespace(strResp)) {
            // Mask/remove license data before logging
            LOG.debug(methodName, maskStringResponse(strResp));
        } else {
            LOG.debug(methodName, "Response string is empty");
        }
    }

    /**
     * Masks the license data by removing it from document.
     * 
     * @param doc copied document from response
     * @return document with data masked
     */
    private static Document maskLicenseData(final Document doc) {
        // Each ns1:License element's text is cut at its first '.', for example "abc.def.ghi"
        // becomes "abc"; blank text becomes empty.
        NodeList licenseNodes = doc.getElementsByTagName("ns1:License");
        if (null != licenseNodes) {
            for (int i = 0; i < licenseNodes.getLength(); i++) {
                Node licenseNode = licenseNodes.item(i);
                String value = licenseNode.getTextContent();
                value = !StringUtils.isNullOrWhitespace(value) ? value.substring(0, value.indexOf(".")) // NOSONAR
                        : "";
                licenseNode.setTextContent(value);
            }

        }
        return doc;
    }

    /**
     * Masks the license data by removing it from document string.
     * 
     * @param strResp response string
     * @return response string with data masked
     */
    private static String maskStringResponse(final String strResp) {
        // Removes the text from the first "<licenses>" up to, but not including, the next
        // "</licenses>", so "a<licenses>x</licenses>b" becomes "a</licenses>b".
        String resp = strResp;
        String licensesI = "<licenses>";
        String licensesE = "</licenses>";
        if (resp.contains(licensesI)) {
            resp = resp.substring(0, resp.indexOf(licensesI)) + resp.substring(resp.indexOf(licensesE));
        }

        return resp;
    }

}
