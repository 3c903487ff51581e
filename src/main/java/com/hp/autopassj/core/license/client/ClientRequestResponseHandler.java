/*
 * Sends a license client's requests to license servers over HTTP and turns the XML replies into
 * response objects. The main path, processClientRequest, serializes the request once at
 * construction and moves a cursor (index) through an ordered list of servers from the group
 * configuration, posting the same body to each until one gives a usable answer; when the list runs
 * out it can start network discovery and append the servers it finds. The cursor, the tryCheckOut
 * flag, the contacted-URL list and the per-server reply map are shared by every lookup method, so
 * all calls on one instance advance the same position. The other public methods make single GET,
 * POST or DELETE calls to web-service paths of the next server, add Basic authentication built
 * from that server's credential, and parse the XML body into the matching bean. Each instance
 * carries the state of one request object.
 */
package com.hp.autopassj.core.license.client;

import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.Credential;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.Base64;
import com.hp.autopassj.common.axa.ObjectToXmlMapping;
import com.hp.autopassj.common.axa.XmlToObjectProxy;
import com.hp.autopassj.common.cf.CommunicationException;
import com.hp.autopassj.common.cf.net.RequestParam;
import com.hp.autopassj.common.impl.ClientResponseImpl;
import com.hp.autopassj.common.impl.ResponseImpl;
import com.hp.autopassj.common.interfaces.ClientResponse;
import com.hp.autopassj.common.interfaces.LicenseRequestData;
import com.hp.autopassj.common.interfaces.RenewRequest;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.ClientProperties;
import com.hp.autopassj.common.util.FileUtils;
import com.hp.autopassj.common.util.GuidGenerator;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.xml.XMLParser;
import com.hp.autopassj.common.xml.XMLUtils;
import com.hp.autopassj.core.auto.discover.DiscoverListenerImpl;
import com.hp.autopassj.core.common.cf.net.HttpClient;
import com.hp.autopassj.core.common.cf.net.HttpResponse;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.lms.LMSClientUtil;
import com.hp.autopassj.core.ls.web.service.bean.LicenseListResponse;
import com.hp.autopassj.core.ls.web.service.bean.ProductConfiguration;
import com.hp.autopassj.core.ls.web.service.bean.ProductProperties;
import com.hp.autopassj.core.ls.web.service.bean.Status;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.exception.ExceptionUtility;
import com.hp.autopassj.ls.ws.DeploymentResponse;
import com.hp.autopassj.ls.ws.EnabledFeatureListResponse;
import com.hp.autopassj.ls.ws.FeatureListResponse;
import com.hp.autopassj.ls.ws.FeatureResponse;
import com.hp.autopassj.ls.ws.FeatureUsageListResponse;
import com.hp.autopassj.ls.ws.FeaturesResponse;
import com.hp.autopassj.ls.ws.InstantDetailRequest;
import com.hp.autopassj.ls.ws.LicenseSummaryResponse;
import com.hp.autopassj.ls.ws.LmsInstallInstantOnLicensesResponse;
import com.hp.autopassj.ls.ws.PoolFeatureReservation;
import com.hp.autopassj.ls.ws.ProductFeature;
import com.hp.autopassj.ls.ws.RequestNamedUser;
import com.hp.autopassj.ls.ws.RequestPoolSearch;
import com.hp.autopassj.ls.ws.RequestPoolsForMap;
import com.hp.autopassj.ls.ws.ReservationPoolList;
import com.hp.autopassj.ls.ws.ReservationPoolRequest;
import com.hp.autopassj.ls.ws.ReservationPoolResponse;
import com.hp.autopassj.ls.ws.ResponseNamedUser;
import com.hp.autopassj.ls.ws.ResponseNamedUserDetail;
import com.hp.autopassj.ls.ws.ResponsePoolFeatureReservation;
import com.hp.autopassj.ls.ws.TenantResponse;
import com.hp.autopassj.services.logger.Logger;

import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to send the request to the
 * License Server using HttpClient and get the response.
 */
public class ClientRequestResponseHandler
{
    /**
     * Package handle, used below only to look up this package's message bundle.
     */
    private static final Package PACKAGE = ClientRequestResponseHandler.class.getPackage();
    private static final String CLASS = ClientRequestResponseHandler.class.getName();

    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /* Request Object */
    private Request m_request = null;

    /* URL Object */
    private URL m_url = null;
    /**
     * Web-service base URL of the current server, set by getNetxtWebUrl and extended with a path
     * in processWSRequest.
     */
    private URL m_weburl = null;
    /**
     * Server picked last by the cursor. processClientRequest reads its credential flag to decide
     * on an Authorization header, and the web-service methods use it as their target.
     */
    private LicenseServer m_serverurl = null;

    /*Content type*/
    private String m_contentType = null;

    /*Input Stream*/
    private InputStream m_inputStream = null;

    /**
     * Properties from the group configuration, passed to the audit handler at construction.
     */
    private Properties m_autopassjProperties = null;

    /*Audit handler*/
    private AuditHandler m_auditHandler = null;

    /**
     * Audit properties: a "transid" GUID and, when the request carries it, "client.hostname". The
     * map is created in initCommunication, so callAuditRequestInit must run after it.
     */
    private Map<String, String> propertyMap = null;

    /**
     * Cursor into m_orderedLicenseServersToContact. Each successful pick advances it by one, the
     * 555 path steps it back by one, and a 9500 redirect inserts a server at this position.
     */
    private int index = 0;
    /**
     * Compared with index to choose between the list and discovery. It is reset to the list size
     * whenever servers are added or the list is replaced, so it is the current list size and not a
     * count of configured servers only.
     */
    private int numberOfConfiguredLs = 0;
    /**
     * Set once discovery has been started, so later calls only read the listener and never start a
     * second discovery.
     */
    private boolean discoveredAlready = false;
    /*Default will be true*/
    private boolean tryCheckOut = true;
    /**
     * Read from the configuration. When false, reaching the end of the list ends retries, and any
     * attempt to discover raises error 7072.
     */
    boolean isAutoDiscoverEnabled = false;
    /**
     * Server pinned by setLicenseServer. When it is set, running off the end of the list stops
     * retries instead of falling back to discovery.
     */
    private LicenseServer m_licenseServer = null;
    LicenseServer server;
    /**
     * Servers in the order they will be tried. Discovery and 9500 redirects add to it while
     * requests are in progress.
     */
    private List<LicenseServer> m_orderedLicenseServersToContact = new ArrayList<LicenseServer>();
    /**
     * Fallback order, overwritten in the constructor from the configuration. SECONDARY places each
     * server's secondaries right after it; PRIMARY places all primaries first.
     */
    private Enum<LicenseServer.Sequence> m_sequence = LicenseServer.Sequence.SECONDARY;
    private ProductDefinition m_productDefinition;
    /**
     * True once the discovery queue has been drained into the list. After that, reaching the end
     * of the list stops retries.
     */
    private boolean discoverComplete = false;
    /**
     * Listener handed to discovery. Its isDiscovering flag, last discovered server and queue drive
     * the discovery lookups below.
     */
    DiscoverListenerImpl messageListnerImpl = null;
    private String m_autopassGroup;
    private ConfigurationManager m_configurationManager;
    /**
     * String forms of the URLs processClientRequest has already posted to. Callers use it to skip
     * a repeated URL once, and getURL uses it to refuse reuse once no further server may be tried.
     */
    public List<String> alreadyContacted = new ArrayList<String>();
    /**
     * Maps every server the cursor hands out to its last parsed reply, or to null before a reply
     * arrives. A 404 reply from a server makes the cursor skip that server and its secondaries;
     * entries holding null or a 9500 reply are ignored.
     */
    private Map<LicenseServer, Response> alreadyContactedLicenseServer = new HashMap<LicenseServer, Response>();

    /**
     * Last raw HTTP reply. The 9500 branch parses it again after the recursive calls return.
     */
    HttpResponse m_httpResponse = null;
    /**
     * Last parsed reply. The error branches return it instead of throwing when a server has
     * already answered.
     */
    Response m_response = null;
    /**
     * Credential of the server chosen by getNetxtWebUrl.
     */
    Credential server_Credentials = null;

    /**
     * Connection and read timeouts from the configuration, 60000 when the property is blank. A
     * non-numeric value makes Integer.parseInt throw during construction.
     */
    private int httpConnectionTimeout;
    private int httpReadTimeOut;
    /**
     * Static, so every instance reads the configuration data stored by the most recently
     * constructed handler, whatever that handler's group.
     */
    private static AutopassJConfigData m_autopassJConfigData;

    /**
     * Compared case-insensitively with an IOException message to single out a connect timeout,
     * which is reported with proxy advice (code 10888) instead of 6002.
     */
    private static final String CONNECTION_TIMED_OUT = "connect timed out";
    private static final String CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ = "ClientRequestResponseHandler.processClientRequest()";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BASIC = "Basic ";
    private static final String DEBUG_ERROR_CLIENT_RESPONSE1 = "debug.error.client.response1";
    private static final String INFO_URL_COULDNOT_FORMED = "info.url.couldnot.formed";
    private static final String INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED = "info.ls.not.configured.autodiscover.dissabled";
    private static final String CLIENT_REQUEST_RESPONSE_HANDLER = "ClientRequestResponseHandler";
    private static final String RESPONSE_CODE = "Response code: ";
    private static final String GET_PRODUCT_CONFIGURATION = "getProductConfiguration";
    private static final String UFT8 = "UTF-8";
    private static final String RESPONSE_STATUS = "Response Status";
    private static final String HTTPRESPONSE_STATUS_CODE = " httpResponse status code: ";

    /**
     * Constructor for ClientRequestResponseHandler
     * to initialize the values in java bean classes.
     * @param argRequest Request as a bean class object.
     * @param argProductDefinition ProductDefinition as a bean class object.
     * @param argGroupName String as a autopassgroup name.
     * @throws CommunicationException
     * @throws AutopassJException
     */
    public ClientRequestResponseHandler(Request argRequest, ProductDefinition argProductDefinition,
            String argGroupName)
            throws CommunicationException, AutopassJException
    {
        // The other constructor runs first, so the product definition is still null while it
        // initializes. The definition is read only later, when a server answers 555.
        this(argRequest, argGroupName);
        m_productDefinition = argProductDefinition;
    }

    /**
     * Constructor overload for ClientRequestResponseHandler
     * to initialize the values in java bean classes.
     * @param argRequest Request as a bean class object.
     * @param argGroupName String as a autopassgroup name.
     * @throws AutopassJException
     */
    public ClientRequestResponseHandler(Request argRequest, String argGroupName)
            throws AutopassJException
    {
        // The request and group must be stored before initCommunication, which reads the group's
        // configuration and serializes the request into the body stream.
        m_request = argRequest;
        m_autopassGroup = argGroupName;
        initCommunication();
        // Needs the propertyMap created by initCommunication, and must run before onRequest so
        // that the audit entry carries the transid.
        callAuditRequestInit();
        initLicenseServers();
        m_auditHandler.onRequest(m_request, propertyMap);
        // Fallback order used when discovered servers are merged into the list.
        m_sequence = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getFallbackOrder();
        messageListnerImpl = new DiscoverListenerImpl();
    }

    /**
     * To initialize the values of configured license servers.
     */
    private void initLicenseServers()
    {
        // Takes the group's configured order as it is; the cursor starts at 0 on this list.
        m_orderedLicenseServersToContact =
                ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getOrderedLicenseServers();
        numberOfConfiguredLs = m_orderedLicenseServersToContact.size();
    }

    /**
     * To get next configured license server.
     * @return
     */
    private URL getNetxtUrl()
    {
        // Hands out the next server from the list, records it in alreadyContactedLicenseServer,
        // then recomputes tryCheckOut. When nothing new is found, the previous m_url is returned
        // unchanged. Example with two configured servers A and B and discovery off: the first call
        // returns A's URL with index 1 and tryCheckOut true; the second returns B's URL with index
        // 2 and tryCheckOut false.
        if (index < m_orderedLicenseServersToContact.size())
        {
            try
            {
                // An entry with no host name (null or the text "null") is not consumed: index
                // stays where it is and the previous m_url falls through.
                if (m_orderedLicenseServersToContact.get(index).getHostName() == null ||
                        m_orderedLicenseServersToContact.get(index).getHostName().trim().equalsIgnoreCase("null"))
                {
                }
                else
                {
                    // Index moves past the entry before the checks below, so each recursive call
                    // looks at the following entry.
                    LicenseServer lic = m_orderedLicenseServersToContact.get(index++);
                    Iterator<Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response>> licServersStatus =
                            alreadyContactedLicenseServer.entrySet().iterator();
                    while (licServersStatus.hasNext())
                    {
                        Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response> licServerStatus = licServersStatus.next();
                        Response argResponse = licServerStatus.getValue();
                        // Only servers that have answered count here. An entry picked but not yet
                        // answered (null) or holding a 9500 redirect reply never causes a skip.
                        if ((argResponse != null && argResponse.getResponseCode() == 9500) || argResponse == null)
                        {
                            continue;
                        }

                        // A server that answered 404 rules out itself and each of its secondaries,
                        // so the recursion moves on to the next entry.
                        if (argResponse.getResponseCode() == 404)
                        {
                            if (licServerStatus.getKey().equals(lic))
                            {
                                return getNetxtUrl();
                            }

                            for (LicenseServer licenseServer : licServerStatus.getKey().getSecondaryList())
                            {
                                if (licenseServer.equals(lic))
                                {
                                    return getNetxtUrl();
                                }
                            }
                        }
                    }

                    // A server is handed out at most once per handler, so a server that appears
                    // twice in the list is skipped the second time.
                    if (alreadyContactedLicenseServer.containsKey(lic))
                    {
                        return getNetxtUrl();
                    }
                    // Placeholder null reply. processClientRequest replaces it with the parsed
                    // reply after an HTTP 200.
                    alreadyContactedLicenseServer.put(lic, null);

                    m_url = lic.getURL();
                    m_serverurl = lic;

                }
            }
            catch (MalformedURLException argException)
            {
                // A server whose URL cannot be built leaves m_url null; index has already moved
                // past it.
                m_url = null;
            }
        }

        // At the end of the list, further attempts are allowed only if discovery is on, no server
        // is pinned and discovery has not completed; otherwise retries stop.
        if (index == m_orderedLicenseServersToContact.size())
        {
            if (!isAutoDiscoverEnabled)
            {
                tryCheckOut = false;
            }
            else
            {
                tryCheckOut = true;
            }
            if (m_licenseServer != null)
            {
                tryCheckOut = false;
            }
            if (discoverComplete)
            {
                tryCheckOut = false;
            }
        }
        else
        {
            // Entries remain, so another attempt is possible.
            tryCheckOut = true;
        }
        return m_url;
    }

    /**
     * To get the next license server url.
     * @return
     */
    private LicenseServer getNextServerUrl()
    {
        // Same selection and tryCheckOut rules as getNetxtUrl, but returns the LicenseServer
        // itself without building its URL, for the web-service methods.
        if (index < m_orderedLicenseServersToContact.size())
        {
            if (m_orderedLicenseServersToContact.get(index).getHostName() == null ||
                    m_orderedLicenseServersToContact.get(index).getHostName().trim().equalsIgnoreCase("null"))
            {
            }
            else
            {
                LicenseServer lic = m_orderedLicenseServersToContact.get(index++);
                Iterator<Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response>> licServersStatus =
                        alreadyContactedLicenseServer.entrySet().iterator();
                while (licServersStatus.hasNext())
                {
                    Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response> licServerStatus = licServersStatus.next();
                    Response argResponse = licServerStatus.getValue();
                    if ((argResponse != null && argResponse.getResponseCode() == 9500) || argResponse == null)
                    {
                        continue;
                    }

                    if (argResponse.getResponseCode() == 404)
                    {
                        if (licServerStatus.getKey().equals(lic))
                        {
                            return getNextServerUrl();
                        }

                        for (LicenseServer licenseServer : licServerStatus.getKey().getSecondaryList())
                        {
                            if (licenseServer.equals(lic))
                            {
                                return getNextServerUrl();
                            }
                        }
                    }
                }

                if (alreadyContactedLicenseServer.containsKey(lic))
                {
                    return getNextServerUrl();
                }
                alreadyContactedLicenseServer.put(lic, null);

                // Unlike getNetxtUrl, this leaves m_url untouched.
                m_serverurl = lic;
            }
        }

        if (index == m_orderedLicenseServersToContact.size())
        {
            if (!isAutoDiscoverEnabled)
            {
                tryCheckOut = false;
            }
            else
            {
                tryCheckOut = true;
            }
            if (m_licenseServer != null)
            {
                tryCheckOut = false;
            }
            if (discoverComplete)
            {
                tryCheckOut = false;
            }
        }
        else
        {
            tryCheckOut = true;
        }
        return m_serverurl;
    }

    /**
     * To get ordered lisense server by seaquence.
     * @param argLicenseServers List<LicenseServer>
     * @return Ordered List of success license server
     * as List<LicenseServer>.
     */
    private List<LicenseServer> getOrderedLicenseServers(List<LicenseServer> argLicenseServers)
    {
        // Example with primaries P1 (secondary S1) and P2 (secondary S2): SECONDARY gives P1, S1,
        // P2, S2; PRIMARY gives P1, P2, S1, S2; any other sequence value gives only P1, P2.
        List<LicenseServer> orderedLicenseServersToContact = new ArrayList<LicenseServer>();
        for (int i = 0; i < argLicenseServers.size(); i++)
        {
            orderedLicenseServersToContact.add(argLicenseServers.get(i));
            if (m_sequence.equals(LicenseServer.Sequence.SECONDARY))
            {
                orderedLicenseServersToContact.addAll(argLicenseServers.get(i).getSecondaryList());
            }
        }

        if (m_sequence.equals(LicenseServer.Sequence.PRIMARY))
        {
            for (int i = 0; i < argLicenseServers.size(); i++)
            {
                orderedLicenseServersToContact.addAll(argLicenseServers.get(i).getSecondaryList());
            }
        }
        return orderedLicenseServersToContact;
    }

    /**
     * To set Request headers for logging.
     */
    public void callAuditRequestInit()
    {
        // A fresh GUID identifies this request in the audit log; calling the method again replaces
        // it.
        propertyMap.put("transid", GuidGenerator.getGuidFromDefault());
        if (m_request.getRequestProperties() != null)
        {
            com.hp.autopassj.common.interfaces.Properties[] prop = m_request.getRequestProperties();
            for (com.hp.autopassj.common.interfaces.Properties propi : prop)
            {
                com.hp.autopassj.common.interfaces.Properties.Property[] property = propi.getProperty();
                for (com.hp.autopassj.common.interfaces.Properties.Property eachProp : property)
                {
                    //get client hostname if possible
                    if (eachProp.getName().equals("client.hostname")
                            && eachProp.getValue() != null)
                    {
                        // Only the first value is kept. The break leaves only the inner loop, so a
                        // later Properties block that holds the same name overwrites it.
                        propertyMap.put("client.hostname", eachProp.getValue()[0]);
                        break;
                    }
                }
            }
        }
    }

    /**
     * To initialize the communication with the LicenseServer for sending request and getting response.
     * @throws CommunicationException
     */
    private void initCommunication()
            throws CommunicationException
    {
        // Fetched once; everything below reads from this group's configuration.
        m_configurationManager = ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager();
        m_contentType = getContentType();
        // Serializes m_request now. processClientRequest rewinds and resends this same stream on
        // every retry, and it is rebuilt only when a product definition is attached.
        m_inputStream = getInputStream();
        m_autopassjProperties = m_configurationManager.getAutopassJProperties();
        m_auditHandler = new AuditHandler(m_autopassjProperties);
        propertyMap = new HashMap<String, String>();
        isAutoDiscoverEnabled = m_configurationManager.isAutoDiscoverEnabled();

        // Assigned to the static field, replacing whatever an earlier handler stored.
        m_autopassJConfigData = ConfigurationManager.getConfiguration(m_autopassGroup).getAutopassJConfigData();

        // Both timeouts are passed to HttpClient by processClientRequest, processSendUsage,
        // processProductDefinitionToServer and createHttpClientWithProxySettings.
        String httpConnTimeOutString = m_autopassJConfigData.getAutopassPropertyValue("autopassj.licenseserver.connection.timeout");
        httpConnectionTimeout = (!StringUtils.isNullOrWhitespace(httpConnTimeOutString)) ?
                Integer.parseInt(httpConnTimeOutString) : 60000;

        String httpReadTimeOutString = m_autopassJConfigData.getAutopassPropertyValue("autopassj.licenseserver.connection.read.timeout");
        httpReadTimeOut = (!StringUtils.isNullOrWhitespace(httpReadTimeOutString)) ?
                Integer.parseInt(httpReadTimeOutString) : 60000;
    }

    /**
     * To process Client Request to License Server.
     * @return Received Response as a Response object.
     * @throws AutopassJException
     */
    public Response processClientRequest()
            throws AutopassJException
    {
        // Sends the serialized request to servers in list order. While tryCheckOut allows it, the
        // method recurses to the next server on transport errors, HTTP errors and unusable
        // replies, and each level overwrites m_response with the deeper result.
        final String methodName = "processClientRequest";
        // Exceptions from getURL are raised here, outside the try, so they go straight to the
        // caller; this is how the recursion ends once no URL is left.
        m_url = getURL();

        // A URL that was already posted to is skipped once by taking the next one; a second repeat
        // is used as it is.
        if (alreadyContacted.contains(m_url.toString()))
        {
            m_url = getURL();
        }

        try
        {
            Proxy proxy = m_autopassJConfigData.getAutopassProxy();
            HttpClient httpClient = new HttpClient(proxy, httpConnectionTimeout, httpReadTimeOut);
            LOG.debug(CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ,
                    MESSAGES.getFormattedMessage("info.request.sentTo", m_url.toString()));
            // Rewinds the shared body so each retry sends the whole request again.
            m_inputStream.reset();
            // Recorded before the send, so a server that fails also counts as contacted.
            alreadyContacted.add(m_url.toString());

            // An Authorization header is added only for a server with a non-default credential;
            // otherwise the post goes out without one.
            if (m_serverurl != null && !m_serverurl.isDefaultCredentialUsed())
            {
                String authentication = getBasicAuthString(m_serverurl);
                List<RequestParam> requestParamList = new ArrayList<RequestParam>();
                RequestParam authorization = new RequestParam(AUTHORIZATION);
                authorization.addParamValue(BASIC + authentication);
                requestParamList.add(authorization);
                m_httpResponse = httpClient.executePostMethod(m_url, m_contentType, m_inputStream, requestParamList);
            }
            else
            {
                m_httpResponse = httpClient.executePostMethod(m_url, m_contentType, m_inputStream);
            }
            HttpClient.logHttpResponse(m_url.toString(), m_httpResponse, methodName);
            // Statuses other than 200, 555, 401, 400, 500 and 404 leave m_response as it was and
            // fall through to the audit step.
            int statusCode = m_httpResponse.getStatusCode();
            if (statusCode == 200)
            {
                LOG.debug(CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ,
                        MESSAGES.getFormattedMessage("info.success.client.response", statusCode));
                // HTTP 200 only means the server replied; the reply's own response code decides
                // what happens next.
                m_response = getResponse(m_httpResponse);
                Iterator<Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response>> licServersStatus =
                        alreadyContactedLicenseServer.entrySet().iterator();
                while (licServersStatus.hasNext())
                {
                    Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response> licServerStatus = licServersStatus.next();
                    // Stores the reply against the entry whose URL matches, so the cursor can
                    // later skip servers that answered 404. The reply is parsed a second time for
                    // the map.
                    if (m_url.toString().equals(licServerStatus.getKey().getURL().toString()))
                    {
                        Response argResponse = getResponse(m_httpResponse);
                        alreadyContactedLicenseServer.put(licServerStatus.getKey(), argResponse);
                    }
                }

                // An application-level 404 moves on to the next server while attempts remain; the
                // recursive result replaces this reply.
                if (m_response.getResponseCode() == 404 && tryCheckOut)
                {
                    m_response = processClientRequest();
                }
                if (m_response.getResponseCode() == 555)
                {
                    /*
                     * The server lacks the product definition:
                     * attach it and resend the request to the same server.
                     */
                    ProductDefinitionStore store = ProductDefinitionStore.getInstance();
                    // The definition file path is looked up in the product-definition store by
                    // this handler's product definition.
                    String pdFilePath = store.getProductDefinitionKey(m_productDefinition);
                    //To attach PD to the request
                    try
                    {
                        String result = getPDContentAsBase64EncodedString(pdFilePath);
                        m_request.setPD(result);
                        m_inputStream = getInputStream();
                        //step back so that the next url pointer points to the same url.
                        index--;
                        // Together with stepping index back and removing the URL from
                        // alreadyContacted, this reopens the current slot before the recursive
                        // resend. The server stays a key in alreadyContactedLicenseServer.
                        tryCheckOut = true;
                        alreadyContacted.remove(m_url.toString());
                        m_response = processClientRequest();
                    }
                    catch(IOException argException)
                    {
                        // A definition file that cannot be read ends the call with 6002 and the
                        // I/O message.
                        throw new CommunicationException(6002,
                                argException.getMessage());
                    }
                }

                // A 200 reply counts only if at least one client response inside it has code 200.
                // If none does, including when the list is empty, the next server is tried.
                if (m_response.getResponseCode() == 200)
                {
                    List<ClientResponse> clientResponses = m_response.getClientResponse();
                    boolean checkIfAllRequestFailed = false;
                    for (ClientResponse clientResponse : clientResponses)
                    {
                        if (clientResponse.getClientResponseCode() == 200)
                        {
                            checkIfAllRequestFailed = true;
                            break;
                        }
                    }
                    if (!checkIfAllRequestFailed)
                    {
                        m_response = processClientRequest();
                    }

                }
            }
            else if (statusCode == 555)
            {
                // HTTP 555 is parsed and returned without a retry; the reply-code checks above
                // apply only to HTTP 200.
                m_response = getResponse(m_httpResponse);
            }
            else if (statusCode == 401)
            {
                // These HTTP errors are raised inside the try, so the AutopassJException handler
                // below catches them. With attempts left it moves to the next server; otherwise it
                // returns an earlier reply or rethrows.
                throw new AutopassJException(11004,
                        MESSAGES.getMessage("exception.http.response.unauthorized.access"));
            }
            else if (statusCode == 400)
            {
                throw new AutopassJException(11005,
                        MESSAGES.getMessage("exception.http.response.bad.request"));
            }
            else if (statusCode == 500)
            {
                throw new AutopassJException(11006,
                        MESSAGES.getMessage("exception.http.response.internal.server.error"));
            }
            else if (statusCode == 404)
            {
                // With no attempts left, the previous reply is returned, which is null if no
                // server has answered yet.
                if (!tryCheckOut)
                {
                    return m_response;
                }
                m_url = null;
                m_response = processClientRequest();
            }
        }
        catch (IOException ioException)
        {
            // With attempts left, an I/O failure skips this block and moves to the next server at
            // the end of the handler.
            if (!tryCheckOut)
            {
                LOG.debug(CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ,
                        MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, ioException.toString()));
                // A reply from an earlier server wins over the failure.
                if (m_response != null)
                {
                    return m_response;
                }
                /*
                 * When the license server is not available,
                 * check-in style requests still return a successful response
                 * carrying the connection error per license.
                 */
                if (m_request.getAction().equals(Request.Action.CHECK_IN.toString())
                        || m_request.getAction().equals(Request.Action.RENEW.toString())
                        || m_request.getAction().equals(Request.Action.COMMUTER_CI.toString())
                        || m_request.getAction().equals(Request.Action.REMOTE_CI.toString()))
                {
                    m_response = new ResponseImpl();
                    m_response.setResponseCode(200);
                    List<ClientResponse> clientResponseList = new ArrayList<ClientResponse>();
                    ClientResponse clientResponse = null;
                    FloatingLicense floatingLicense = null;
                    /*
                     * The request can have a single floating license or multiple floating licenses.
                     * Prepare the response with the connection error code
                     * for each floating license in the request.
                     */
                    List<String> floatingLicenseList = new ArrayList<String>();
                    // Licenses come from the check-in request when it has one, otherwise from
                    // every license-data entry of the renew request. With neither, the list stays
                    // empty and the reply has no client responses.
                    if (m_request.getClientRequest().getCheckInRequest() != null)
                    {
                        if (m_request.getClientRequest().getCheckInRequest().getServerLicenses() != null)
                        {
                            floatingLicenseList = m_request.getClientRequest().getCheckInRequest().getServerLicenses();
                        }
                    }
                    else if (m_request.getClientRequest().getRenewRequest() != null)
                    {
                        RenewRequest renewRequest = m_request.getClientRequest().getRenewRequest();
                        List<LicenseRequestData> licenseRequestDatas = renewRequest.getLicenseRequestData();
                        for (LicenseRequestData licenseRequestData : licenseRequestDatas)
                        {
                            floatingLicenseList.addAll(licenseRequestData.getServerLicenses());
                        }
                    }

                    ErrorDetails errorDetails = ExceptionUtility.getErrorDetails(
                            6002,
                            MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, "") +
                            (ioException.toString() + ((m_url != null)?m_url.getProtocol() + "://" + m_url.getHost() + ":" + m_url.getPort():"")));
                    List<String> licenses = null;
                    for (String license : floatingLicenseList)
                    {
                        licenses = new ArrayList<String>();
                        licenses.add(license);
                        clientResponse = new ClientResponseImpl();
                        // Each license string is parsed to read its feature ID and version for its
                        // client response.
                        floatingLicense = new FloatingLicense(license);
                        /*
                         * At this moment the license that has to be added to clientresponse
                         * will be in lock state.
                         * Need to unlock the license and add it to the response
                         */
                        ConfigurationManager.getConfiguration(m_autopassGroup).getFloatingLicenseStore()
                                .unlockLicense(floatingLicense);
                        clientResponse.setErrorCode(404);
                        clientResponse.setErrorCode(6002);
                        clientResponse.setErrorMessage(errorDetails.getErrorMessage());
                        clientResponse.setCustomMessage(errorDetails.getCustomMessage());
                        clientResponse.setFeatureID(floatingLicense.getFeatureID());
                        clientResponse.setFeatureVersion(floatingLicense.getFeatureVersion());
                        clientResponse.setLicenses(licenses);
                        clientResponseList.add(clientResponse);
                    }
                    m_response.setClientResponse(clientResponseList);
                    return m_response;
                }
                else
                {

                    String expMsg = ioException.getMessage();
                    // All other actions end in an exception: a message equal to "connect timed
                    // out" becomes 10888 with proxy advice, and anything else becomes 6002 with
                    // the target address.
                    if(expMsg.equalsIgnoreCase(CONNECTION_TIMED_OUT))
                    {
                        throw new CommunicationException(10888,
                                MESSAGES.getMessage("proxy.configuration.message"));
                    }
                    else
                    {
                        throw new CommunicationException(6002,
                                MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, "") +
                                        (ioException.toString() + (m_url != null?m_url.getProtocol() + "://" + m_url.getHost() + ":" + m_url.getPort():"")));
                    }
                }
            }
            // Clears the URL and recurses to the next server. The recursion ends when getURL
            // throws or a branch returns.
            m_url = null;
            m_response = processClientRequest();
        }
        catch (AutopassJException ae)
        {
            // Same pattern as the I/O handler: retry while attempts remain, otherwise prefer an
            // earlier reply, then rethrow.
            if (!tryCheckOut)
            {
                LOG.debug(CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ,
                        MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, ae.toString()));
                if (m_response != null)
                {
                    return m_response;
                }
                throw ae;
            }
            m_url = null;
            m_response = processClientRequest();
        }
        catch (Exception e)
        {
            if (!tryCheckOut)
            {
                LOG.debug(CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ,
                        MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, e.toString()));
                if (m_response != null)
                {
                    return m_response;
                }
                // Any other failure, such as a parse error, is wrapped as 6002 once retries are
                // over.
                throw new CommunicationException(6002,
                        e.toString());
            }
            m_url = null;
            m_response = processClientRequest();
        }
        // Runs at every recursion level, so a request that moved through several servers is
        // audited once per level, each time with the reply current at that level.
        m_auditHandler.onResponse(m_response, propertyMap);
        // A 9500 reply redirects to another server. The raw reply is parsed again and the first
        // client response's custom message is split on colons. Its parts go to the LicenseServer
        // constructor as (part 1, part 2 as int, part 0); for example "a:b:8443" gives ("b", 8443,
        // "a"). The new server is inserted at the cursor so it is tried next, unless the list
        // already contains it.
        if (m_response != null && m_response.getResponseCode() == 9500)
        {
            m_response = getResponse(m_httpResponse);
            //GETTING THE INFORMATION ABOUT THE PRIMARY.
            String[] primaryInfo = m_response.getClientResponse().get(0).getCustomMessage().split(":");
            LicenseServer tempServer = new LicenseServer(primaryInfo[1], Integer.parseInt(primaryInfo[2]), primaryInfo[0]);
            if (!m_orderedLicenseServersToContact.contains(tempServer))
            {
                m_orderedLicenseServersToContact.add(index, tempServer);
            }
            numberOfConfiguredLs = m_orderedLicenseServersToContact.size();

            // Only the log message depends on whether a server is pinned; the redirect is tried in
            // both cases.
            if (m_licenseServer != null)
            {
                LOG.debug(CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ, MESSAGES.getMessage("info.redirecting.to.redundant.server") + m_licenseServer.toSecureString());
            }
            else
            {
                LOG.debug(CLIENT_REQRESHANDLER_PROCESS_CLIENT_REQ, MESSAGES.getMessage("info.redundantprimary.unsupported"));
            }
            m_response = processClientRequest();
        }
        else if (m_response != null && m_response.getResponseCode() == 9504)
        {
            // A 9504 reply retries with the next server.
            m_response = processClientRequest();
        }
        return m_response;
    }

    /**
     * To get the next URL from the configured license servers.
     * @return Next URL as a URL object.
     * @throws CommunicationException
     * @throws AutopassJException
     */
    private URL getURL()
            throws CommunicationException, AutopassJException
    {
        /*
         * Once no further server may be tried, a URL that
         * was already contacted is not used again.
         */
        //Trying to get the next URL
        m_url = createUrlURL();
        // Once tryCheckOut is false, a URL that was already posted to is refused and reported as
        // 6002 instead of being sent twice.
        if (!tryCheckOut)
        {
            if (alreadyContacted.contains(m_url.toString()))
            {
                m_url = null;
            }
        }

        if (m_url == null)
        {
            throw new CommunicationException(6002,
                    MESSAGES.getMessage(INFO_URL_COULDNOT_FORMED));
        }
        return m_url;
    }

    /**
     * To get the next license server url.
     * @return Next LicenseServer as a LicenseServer object.
     * @throws AutopassJException
     * @throws CommunicationException
     */
    private LicenseServer getServerURL()
            throws CommunicationException, AutopassJException
    {
        /*
         * Once no further server may be tried, a server that
         * was already contacted is not used again.
         */
        //Trying to get the next URL
        m_serverurl = createServerURL();
        // Same rule as getURL, comparing the server's base URL string against the contacted list.
        if (!tryCheckOut)
        {
            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl)))
            {
                m_serverurl = null;
            }
        }

        if (m_serverurl == null)
        {
            throw new CommunicationException(6002,
                    MESSAGES.getMessage(INFO_URL_COULDNOT_FORMED));
        }
        return m_serverurl;
    }

    /**
     * To create the url for the license server from property file.
     * @return URL as URL class object.
     * @throws CommunicationException
     * @throws AutopassJException
     */
    private URL createUrlURL()
            throws CommunicationException, AutopassJException
    {
        /*
         * Use the configured license servers first,
         * then fall back to auto discovered ones.
         */

        if (index < numberOfConfiguredLs)
        {
            //Getting URL's from the Configured License Servers.
            m_url = getNetxtUrl();
        }
        else
        {
            // Past the end of the list: while attempts are allowed, discovery supplies the next
            // URL.
            if (tryCheckOut)
            {
                m_url = getUrlFromAutoDiscovery();
            }
            else
            {
                // Otherwise 7072 is raised when nothing could ever be tried (no pinned server and
                // discovery off, or an empty list). In the other cases m_url becomes null and the
                // 6002 below is thrown.
                if ((m_licenseServer == null && !isAutoDiscoverEnabled) || numberOfConfiguredLs == 0)
                {
                    ErrorDetails discoverError = new ErrorDetails();
                    discoverError.setErrorCode(7072);
                    discoverError.setErrorMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                    discoverError.setCustomMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                    throw new AutopassJException(discoverError);
                }
                m_url = null;
            }
        }

        if (m_url != null)
        {
            // Borrow, commuter check-out and remote check-out must not target this client's own
            // address; such a URL raises 7079. Any other failure while comparing addresses becomes
            // 6002.
            if (m_request.getAction().equalsIgnoreCase(Request.Action.BORROWING.toString())
                    || m_request.getAction().equalsIgnoreCase(Request.Action.COMMUTER_CO.toString())
                    || m_request.getAction().equalsIgnoreCase(Request.Action.REMOTE_CO.toString()))
            {
                try
                {
                    boolean commuterCheckOut = ClientProperties.sameIPInThisClientIPAddressString(m_url.getHost());
                    if (commuterCheckOut)
                    {
                        throw new AutopassJException(7079,
                                MESSAGES.getMessage("info.url.commute.couldnot.request"));
                    }
                }
                catch (AutopassJException exception)
                {
                    // Rethrown as it is so the 7079 is not rewrapped by the generic handler below.
                    throw exception;
                }
                catch (Exception e)
                {
                    throw new CommunicationException(6002,
                            MESSAGES.getMessage(INFO_URL_COULDNOT_FORMED) + e.toString());
                }
            }
            return m_url;
        }

        // No URL is left, so retries are switched off before the failure and callers stop looping.
        tryCheckOut = false;
        throw new CommunicationException(6002,
                MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, ""));

    }

    /**
     * To create the LicenseServer for the license server from property file.
     * @return LicenseServer as LicenseServer class object.
     * @throws AutopassJException
     */
    private LicenseServer createServerURL()
            throws AutopassJException
    {
        /*
         * Use the configured license servers first,
         * then fall back to auto discovered ones.
         */

        if (index < numberOfConfiguredLs)
        {
            //Getting URL's from the Configured License Servers.
            m_serverurl = getNextServerUrl();
        }
        else
        {
            // Same flow as createUrlURL, without the own-address check for check-out actions.
            if (tryCheckOut)
            {
                m_serverurl = getServerUrlFromAutoDiscovery();
            }
            else
            {
                if ((m_licenseServer == null && !isAutoDiscoverEnabled) || numberOfConfiguredLs == 0)
                {
                    ErrorDetails discoverError = new ErrorDetails();
                    discoverError.setErrorCode(7072);
                    discoverError.setErrorMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                    discoverError.setCustomMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                    throw new AutopassJException(discoverError);
                }
                m_serverurl = null;
            }
        }

        if (m_serverurl == null)
        {
            tryCheckOut = false;
            throw new CommunicationException(6002,
                    MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, ""));
        }

        return m_serverurl;
    }

    /**
     * To get the URL from the autodiscovered license server.
     * @return
     */
    private URL getUrlFromAutoDiscovery() throws AutopassJException
    {
        ArrayBlockingQueue<LicenseServer> discoveredList = null;
        // Discovery is started only on the first call; with discovery off, this raises 7072.
        if (!discoveredAlready)
        {
            if (isAutoDiscoverEnabled)
            {
                ConfigurationManager.getConfiguration(m_autopassGroup).getLicenseServerManager()
                        .discover(messageListnerImpl);
            }
            else
            {
                ErrorDetails discoverError = new ErrorDetails();
                discoverError.setErrorCode(7072);
                discoverError.setErrorMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                discoverError.setCustomMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                throw new AutopassJException(discoverError);
            }

            // Marked before waiting, so a later call goes straight to reading the listener.
            discoveredAlready = true;
            // In SECONDARY order the first pass returns at once: a remaining list entry if there
            // is one, else the last server discovered so far. In any other order the body does
            // nothing and the loop waits until discovery finishes.
            while (messageListnerImpl.isDiscovering())
            {
                //Discover Started
                if (m_sequence.equals(LicenseServer.Sequence.SECONDARY))
                {
                    //when any configured LS becomes UP,we need to send request to that LS first
                    if (index != m_orderedLicenseServersToContact.size() && !m_orderedLicenseServersToContact.isEmpty())
                    {
                        return getNetxtUrl();
                    }
                    else
                    {
                        return getLastDiscovered(messageListnerImpl);
                    }
                }
            }
        }

        //if still discovering
        if (messageListnerImpl.isDiscovering())
        {
            // Later calls made while discovery runs take whatever server was found most recently.
            return getLastDiscovered(messageListnerImpl);
        }
        else
        {
            // Discovery is over: the whole queue is drained, ordered by m_sequence, appended to
            // the list and marked complete, so reaching the end of the list then stops retries.
            discoveredList = messageListnerImpl.getDiscoveredQueue();

            if (discoveredList != null && !discoveredList.isEmpty())
            {
                List<LicenseServer> tempList = new ArrayList<LicenseServer>();
                discoveredList.drainTo(tempList);
                m_orderedLicenseServersToContact.addAll(getOrderedLicenseServers(tempList));
                numberOfConfiguredLs = m_orderedLicenseServersToContact.size();
                discoverComplete = true;
            }
            else
            {
                // Nothing was discovered, so m_url is cleared and the getNetxtUrl call below
                // returns null unless a list entry is still pending.
                tryCheckOut = false;
                m_url = null;
            }
        }
        // The servers just added are then handed out by the usual cursor.
        return getNetxtUrl();
    }

    /**
     * To get the server url from the autodiscovered license server.
     * @return LicenseServer as LicenseServer class object.
     * @throws AutopassJException
     */
    private LicenseServer getServerUrlFromAutoDiscovery()
            throws AutopassJException
    {
        // Same discovery flow as getUrlFromAutoDiscovery, ending in getNextServerUrl so that the
        // LicenseServer itself is returned.
        ArrayBlockingQueue<LicenseServer> discoveredList = null;
        if (!discoveredAlready)
        {
            if (isAutoDiscoverEnabled)
            {
                ConfigurationManager.getConfiguration(m_autopassGroup).getLicenseServerManager()
                        .discover(messageListnerImpl);
            }
            else
            {
                ErrorDetails discoverError = new ErrorDetails();
                discoverError.setErrorCode(7072);
                discoverError.setErrorMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                discoverError.setCustomMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
                throw new AutopassJException(discoverError);
            }

            discoveredAlready = true;
            while (messageListnerImpl.isDiscovering())
            {
                //Discover Started
                if (m_sequence.equals(LicenseServer.Sequence.SECONDARY))
                {
                    //when any configured LS becomes UP,we need to send request to that LS first
                    if (index != m_orderedLicenseServersToContact.size() && !m_orderedLicenseServersToContact.isEmpty())
                    {
                        return getNextServerUrl();
                    }
                    else
                    {
                        return getLastDiscoveredServer(messageListnerImpl);
                    }
                }
            }
        }

        //if still discovering
        if (messageListnerImpl.isDiscovering())
        {
            return getLastDiscoveredServer(messageListnerImpl);
        }
        else
        {
            discoveredList = messageListnerImpl.getDiscoveredQueue();

            if (discoveredList != null && !discoveredList.isEmpty())
            {
                List<LicenseServer> tempList = new ArrayList<LicenseServer>();
                discoveredList.drainTo(tempList);
                m_orderedLicenseServersToContact.addAll(getOrderedLicenseServers(tempList));
                numberOfConfiguredLs = m_orderedLicenseServersToContact.size();
                discoverComplete = true;
            }
            else
            {
                tryCheckOut = false;
                m_serverurl = null;
            }
        }
        return getNextServerUrl();
    }

    /**
     * To get the last discovered Url.
     * @return URL as a URL object.
     */
    private URL getLastDiscovered(DiscoverListenerImpl argMessageListnerImpl)
    {
        // Looks only at the most recent server the listener reported; earlier ones are picked up
        // later, when the queue is drained.
        LicenseServer licenseServer = argMessageListnerImpl.getLastDiscovered();

        // Only servers in ACTIVE or UNKNOWN state are added, each followed by its secondaries.
        if (licenseServer != null && (licenseServer.getStatus().equals(AutopassServer.Status.ACTIVE) || licenseServer.getStatus().equals(AutopassServer.Status.UNKNOWN)))
        {
            if (!m_request.getAction().equalsIgnoreCase(Request.Action.COMMUTER_CO.toString())
                    && !m_request.getAction().equalsIgnoreCase(Request.Action.REMOTE_CO.toString()))
            {
                m_orderedLicenseServersToContact.add(licenseServer);
                m_orderedLicenseServersToContact.addAll(licenseServer.getSecondaryList());
            }
            else
            {
                try
                {
                    // For commuter and remote check-out, a server at this client's own address is
                    // left out. If the address comparison fails, the error is logged and the
                    // server is left out as well.
                    boolean isCommuterCheckOutSameIP =
                            ClientProperties.sameIPInThisClientIPAddressString(licenseServer.getHostName());
                    if (!isCommuterCheckOutSameIP)
                    {
                        m_orderedLicenseServersToContact.add(licenseServer);
                        m_orderedLicenseServersToContact.addAll(licenseServer.getSecondaryList());
                    }
                }
                catch (Exception e)
                {
                    LOG.error("getLastDiscovered", e.toString());
                }
            }
        }

        numberOfConfiguredLs = m_orderedLicenseServersToContact.size();

        // If nothing usable has been found and discovery is still running, it looks again. The
        // recursive call's URL is discarded; only the servers it adds count.
        if (numberOfConfiguredLs == 0 && argMessageListnerImpl.isDiscovering())
        {
            getLastDiscovered(argMessageListnerImpl);
        }

        // Returns the next entry from the cursor, which may be a configured server still pending
        // rather than the one just found.
        return getNetxtUrl();
    }

    /**
     * To get the last discovered server.
     * @return LicenseServer as LicenseServer class
     * object.
     */
    private LicenseServer getLastDiscoveredServer(DiscoverListenerImpl argMessageListnerImpl)
    {
        // Same rules as getLastDiscovered, ending in getNextServerUrl.
        LicenseServer licenseServer = argMessageListnerImpl.getLastDiscovered();

        if (licenseServer != null && (licenseServer.getStatus().equals(AutopassServer.Status.ACTIVE) || licenseServer.getStatus().equals(AutopassServer.Status.UNKNOWN)))
        {
            if (!m_request.getAction().equalsIgnoreCase(Request.Action.COMMUTER_CO.toString())
                    && !m_request.getAction().equalsIgnoreCase(Request.Action.REMOTE_CO.toString()))
            {
                m_orderedLicenseServersToContact.add(licenseServer);
                m_orderedLicenseServersToContact.addAll(licenseServer.getSecondaryList());
            }
            else
            {
                try
                {
                    boolean isCommuterCheckOutSameIP =
                            ClientProperties.sameIPInThisClientIPAddressString(licenseServer.getHostName());
                    if (!isCommuterCheckOutSameIP)
                    {
                        m_orderedLicenseServersToContact.add(licenseServer);
                        m_orderedLicenseServersToContact.addAll(licenseServer.getSecondaryList());
                    }
                }
                catch (Exception e)
                {
                    LOG.error("getLastDiscovered", e.toString());
                }
            }
        }

        numberOfConfiguredLs = m_orderedLicenseServersToContact.size();

        if (numberOfConfiguredLs == 0 && argMessageListnerImpl.isDiscovering())
        {
            getLastDiscoveredServer(argMessageListnerImpl);
        }

        return getNextServerUrl();
    }

    /**
     * To get the Response object from the
     * HttpResponse object.
     * @param argHttpResponse HttpResponse
     * @return Response as a Response object.
     */
    private Response getResponse(HttpResponse argHttpResponse)
    {
        // Maps the reply's parsed XML document onto the Response interface through a proxy.
        Document document = argHttpResponse.getDocument();
        XmlToObjectProxy xmlToObjectProxy = new XmlToObjectProxy(document, Response.class);
        return (Response) xmlToObjectProxy.getImplementationObject();

    }

    /**
     * To get the Request as an XML input stream.
     * @return InputStream with the request XML.
     * @throws CommunicationException
     */
    private InputStream getInputStream()
            throws CommunicationException
    {
        InputStream inputStream = null;

        try
        {
            // Serializes m_request into an XML document and then into a stream; both kinds of
            // failure are reported as 6001.
            ObjectToXmlMapping otxm = new ObjectToXmlMapping(m_request, Request.class);
            Document document = otxm.getDocument();
            inputStream = XMLUtils.getDocumentAsStream(document);
        }
        catch (ParserConfigurationException parserConfigurationException)
        {
            throw new CommunicationException(6001,
                    "Request tampered  -" + parserConfigurationException.toString());
        }
        catch (TransformerException transformerException)
        {
            throw new CommunicationException(6001,
                    "Request XML error -" + transformerException.toString());
        }

        return inputStream;
    }

    /**
     * To get the content type for the HttpClient.
     * @return String as a content type.
     */
    private String getContentType()
    {
        // The client-request posts use text/xml; the web-service calls use application/xml from
        // the method below.
        return "text/xml";
    }

    /**
     * This method is used to return the content type as application/xml
     * @return
     */
    private String getApplicationOrXmlContentType()
    {
        return "application/xml";
    }

    /**
     * To set the license server for direct sending
     * of the request to the License Server
     * @param argLicenseServer
     */
    public void setLicenseServer(LicenseServer argLicenseServer)
    {
        // Replaces the whole list with the given server followed by its secondaries. index is not
        // reset, so entries are handed out from the current cursor position onward.
        m_orderedLicenseServersToContact = new ArrayList<LicenseServer>();
        m_orderedLicenseServersToContact.add(argLicenseServer);
        m_orderedLicenseServersToContact.addAll(argLicenseServer.getSecondaryList());
        numberOfConfiguredLs = m_orderedLicenseServersToContact.size();
        // Pinning the server stops retries at the end of this list instead of falling back to
        // discovery.
        m_licenseServer = argLicenseServer;
    }

    /**
     * To get the content of the file as Base64
     * encoded String
     *
     * @param argPDPath
     * @return
     * @throws IOException
     */
    public static String getPDContentAsBase64EncodedString(String argPDPath)
            throws IOException
    {

        // Reads the whole file with a 512-byte buffer and returns its bytes Base64-encoded.
        // Try-with-resources closes both streams even if copying fails.
        try (FileInputStream fis = new FileInputStream(argPDPath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
            )
        {
            FileUtils.copyAndClose(fis, baos, 512);

            return Base64.byteArrayToBase64(baos.toByteArray());

        }
    }

	/**
	 * Posts to a web service path of the next license server.
	 *
	 * @param url
	 *            path appended to the web services URL
	 * @param methodType
	 *            not used
	 * @param responsObject
	 *            not used
	 * @return the parsed ProductFeature, or null on failure
	 */
	public ProductFeature processWSRequest(String url, String methodType, ProductFeature responsObject)
			throws AutopassJException {
		final String methodName = "processWSRequest";
		// The web-service URL comes from the same cursor as processClientRequest, with one skip if
		// it was already contacted.
		m_weburl = getWEBURL();

		if (alreadyContacted.contains(m_weburl.toString())) {
			m_weburl = getWEBURL();
		}

		// The url argument is a path appended directly to the base web-service URL.
		url = m_weburl.toString() + url;

		Proxy proxy = m_autopassJConfigData.getAutopassProxy();
		// Built with only the proxy, so the configured timeouts are not passed here; compression
		// and encryption are turned off for the plain XML exchange.
		HttpClient httpClient = new HttpClient(proxy);
		httpClient.setZipEnable(false);
		httpClient.setEncryptionEnabled(false);

		// The Basic credential here does not come from the server: a fixed encrypted value is
		// decrypted in secret-key mode, and its bytes are Base64-encoded as the header value.
		String encodedAuthorization = Base64.byteArrayToBase64(HPCrypto.decryptString("3yomj4VMdQuCoB3flt1ihg==",
				HPCrypto.EncryptionMode.SECRETKEY).getBytes());

		List<RequestParam> requestParamList = new ArrayList<RequestParam>();
		RequestParam requestParam = new RequestParam("Authorization");
		requestParam.addParamValue("Basic " + encodedAuthorization);
		requestParamList.add(requestParam);

		try {
			URL requestedUrl = new URL(url);

			m_httpResponse = httpClient.executePostMethod(requestedUrl, requestParamList);

			HttpClient.logHttpResponse(requestedUrl.toString(), m_httpResponse, methodName);

			// Parse failures inside getWSProductFeatureResponse also return null, so null covers
			// both transport and parse errors.
			responsObject = getWSProductFeatureResponse(m_httpResponse);
			return responsObject;

		} catch (IOException argException) {
			LOG.debug(CLIENT_REQUEST_RESPONSE_HANDLER + "." + methodName, argException.getMessage(), argException);
			return null;
		}
	}

	/**
	 * This method is used to parse the ProductFeature from the response.
	 *
	 * @param httpResponse
	 *            HttpResponse
	 * @return the product feature, or null if it cannot be parsed.
	 */
	public ProductFeature getWSProductFeatureResponse(HttpResponse httpResponse) {

		// The stream is closed in finally whether or not parsing succeeds; any parse error is
		// logged and null is returned.
		InputStream inputStream = httpResponse.getInputStream();
		try {
			ProductFeature productFeature =  new ProductFeature();
			productFeature = XMLParser.xmlParse(inputStream, ProductFeature.class);
			return productFeature;
		} catch (Exception argException) {
			LOG.debug(CLIENT_REQUEST_RESPONSE_HANDLER , "getWSProductFeatureResponse" , argException.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException argException) {
					LOG.debug(CLIENT_REQUEST_RESPONSE_HANDLER ,"getWSProductFeatureResponse:finally" , argException.getMessage());
				}
			}
		}
		return null;
	}

	/**
	 * To get the next URL from the configured WEB Services.
	 *
	 * @return Next URL as a URL object.
	 * @throws CommunicationException
	 * @throws AutopassJException
	 */
	private URL getWEBURL() throws CommunicationException, AutopassJException {
		/*
		 * Once no further server may be tried, a URL that
		 * was already contacted is not used again.
		 */
		// Trying to get the next URL
		m_weburl = createWEBUrlURL();
		// Once retries are over, a web URL that was already contacted is refused with 6002.
		if (!tryCheckOut) {
			if (alreadyContacted.contains(m_weburl.toString())) {
				m_weburl = null;
			}
		}

		if (m_weburl == null) {
			throw new CommunicationException(6002,
					MESSAGES.getMessage(INFO_URL_COULDNOT_FORMED));
		}

		return m_weburl;
	}

	/**
	 * To create the web Url for the license server from property file.
	 *
	 * @return URL as URL class object.
	 * @throws CommunicationException
	 * @throws AutopassJException
	 */
	private URL createWEBUrlURL() throws CommunicationException, AutopassJException {
		/*
		 * Use the configured license servers first,
		 * then fall back to auto discovered ones.
		 */

		if (index < numberOfConfiguredLs) {
			// Getting URL's from the Configured License Servers.
			m_weburl = getNetxtWebUrl();
		} else {
			if (tryCheckOut) {
				m_weburl = getUrlFromAutoDiscovery();
			} else {
				if ((m_licenseServer == null && !isAutoDiscoverEnabled) || numberOfConfiguredLs == 0) {
					ErrorDetails discoverError = new ErrorDetails();
					discoverError.setErrorCode(7072);
					discoverError.setErrorMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
					discoverError.setCustomMessage(MESSAGES.getMessage(INFO_LS_NOT_CONFIGURED_AUTODISCOVER_DISABLED));
					throw new AutopassJException(discoverError);
				}
				m_weburl = null;
			}
		}

		// No web URL is available, so retries stop and 6002 is thrown.
		if (m_weburl == null) {
			tryCheckOut = false;
			throw new CommunicationException(6002,
					MESSAGES.getFormattedMessage(DEBUG_ERROR_CLIENT_RESPONSE1, ""));
		}

		return m_weburl;
	}

	/**
	 * To get the next web services URL from the configured license servers.
	 *
	 * @return Next URL as a URL object.
	 */
	private URL getNetxtWebUrl() {
		// Same selection and tryCheckOut rules as getNetxtUrl, but takes the server's web-service
		// URL and remembers its credential; m_url and m_serverurl are left untouched.
		if (index < m_orderedLicenseServersToContact.size()) {
			try {
				if (m_orderedLicenseServersToContact.get(index).getHostName() == null
						|| m_orderedLicenseServersToContact.get(index).getHostName().trim()
								.equalsIgnoreCase("null")) {
				} else {
					LicenseServer lic = m_orderedLicenseServersToContact.get(index++);
					Iterator<Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response>> licServersStatus = alreadyContactedLicenseServer
							.entrySet().iterator();
					while (licServersStatus.hasNext()) {
						Map.Entry<LicenseServer, com.hp.autopassj.common.interfaces.Response> licServerStatus = licServersStatus.next();
						Response argResponse = licServerStatus.getValue();
						if ((argResponse != null && argResponse.getResponseCode() == 9500) || argResponse == null) {
							continue;
						}

						if (argResponse.getResponseCode() == 404) {
							if (licServerStatus.getKey().equals(lic)) {
								return getNetxtWebUrl();
							}

							for (LicenseServer licenseServer : licServerStatus.getKey()
									.getSecondaryList()) {
								if (licenseServer.equals(lic)) {
									return getNetxtWebUrl();
								}
							}
						}
					}

					if (alreadyContactedLicenseServer.containsKey(lic)) {
						return getNetxtWebUrl();
					}
					alreadyContactedLicenseServer.put(lic, null);

					m_weburl = lic.getWEBURL();
					server_Credentials = lic.getCredential();
				}
			} catch (MalformedURLException argException) {
				m_weburl = null;
			}
		}

		if (index == m_orderedLicenseServersToContact.size()) {
			if (!isAutoDiscoverEnabled) {
				tryCheckOut = false;
			} else {
				tryCheckOut = true;
			}

			if (m_licenseServer != null) {
				tryCheckOut = false;
			}
			if (discoverComplete) {
				tryCheckOut = false;
			}
		} else {
			tryCheckOut = true;
		}
		return m_weburl;
	}

	/**
	 * Fetches a product's properties with a GET and returns the parsed bean. Failure to reach the
	 * server, a parse error and a FAIL status all end in an AutopassJException; a FAIL status
	 * carries the server's own code and messages.
	 */
	public ProductProperties getProductProperties(String productUniqueID) throws AutopassJException {
		final String methodName = "getProductProperties";
		String customMessage = "";
		AutopassJException apjException = null;
        InputStream inputStream = null;
		try {
            m_serverurl = getServerURL();

            // alreadyContacted only holds URLs recorded by processClientRequest on this handler,
            // so this skip applies only after such a request.
            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl)))
            {
                m_serverurl = getServerURL();
            }

            StringBuilder url = new StringBuilder();
            url.append("/autopass/wsservices/v9.3/product/properties?");
            url.append("uniqueProductIdentifier=");
            url.append(productUniqueID);

            HttpResponse httpresponse = null;

            try
            {
                // A failed send is kept in apjException instead of being thrown, so the
                // secondaries below still get a chance.
                httpresponse = sendRequestToServer(m_serverurl, url.toString(), methodName);
            }
            catch(AutopassJException ex)
            {
                apjException = ex;
            }

            List<LicenseServer> secondaryList = m_serverurl.getSecondaryList();

            int redundantSize = secondaryList.size();
            // Secondaries are tried in order when the primary failed or answered with a status
            // other than 200. The first send that does not throw is kept, whatever its status, and
            // clears the saved error.
            if((httpresponse == null || httpresponse.getStatusCode() != 200) && redundantSize>0)
            {
                for(int i=0 ;i < redundantSize ;i++)
                {
                    LicenseServer ls = secondaryList.get(i);

                    try
                    {
                        {
                            httpresponse = sendRequestToServer(ls, url.toString(), methodName);
                            apjException = null;
                            break;
                        }
                    }
                    catch(AutopassJException ex)
                    {
                        apjException = ex;
                    }
                }
            }

            // The error of the last failing send is rethrown as it is. This includes the case
            // where the primary answered non-200 and every secondary then threw.
            if(apjException != null)
            {
                throw apjException;
            }

            // A non-200 reply is not thrown here. Its body, or a generic 6002 text when the body
            // is blank, is held as the message and parsing is still tried; if parsing fails, that
            // text becomes the message of the 6002 raised below.
            if (httpresponse.getStatusCode() != 200)
            {
                customMessage = httpresponse.getResponseAsString();
                if (StringUtils.isNullOrWhitespace(httpresponse.getResponseAsString()))
                {
                    customMessage = RESPONSE_CODE + httpresponse.getStatusCode() + " " +
                            MESSAGES.getMessage(String.valueOf(6002));
                }
            }

            inputStream = httpresponse.getInputStream();

			ProductProperties productConfiguration = XMLParser.xmlParse(inputStream,
			        ProductProperties.class);

			// A reply that parses but reports FAIL becomes an exception carrying the server's
			// error code and messages.
			if (productConfiguration.getStatus() == Status.FAIL)
			{
                ErrorDetails errorDetails = new ErrorDetails();
                errorDetails.setErrorCode(productConfiguration.getErrorDetail().getErrorCode());
                errorDetails.setErrorMessage(productConfiguration.getErrorDetail().getErrorMessage());
                errorDetails.setCustomMessage(productConfiguration.getErrorDetail().getCustomMessage());
                apjException = new AutopassJException(errorDetails);
                throw apjException;
            }

			return productConfiguration;
		} catch (AutopassJException argException) {
			LOG.debug(GET_PRODUCT_CONFIGURATION, argException.getMessage());
            // AutopassJExceptions pass through unchanged; any other exception becomes 6002 below.
            throw argException;
		} catch (Exception argException) {
			LOG.debug(GET_PRODUCT_CONFIGURATION, argException.getMessage());
			if(StringUtils.isNullOrWhitespace(customMessage))
			{
			    customMessage = argException.getMessage();
			}
			apjException = new AutopassJException(6002, customMessage);
			throw apjException;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException argException) {
					LOG.debug("getProductProperties:finally", argException.getMessage());
				}
			}
		}
	}

	/**
	 * Same flow as getProductProperties against the configurations path, returning a
	 * ProductConfiguration; its log entries use the same tag.
	 */
	public ProductConfiguration getProductConfiguration(String productUniqueID) throws AutopassJException {
		final String methodName = "getProductConfiguration";
		String customMessage = "";
		AutopassJException apjException = null;
        InputStream inputStream = null;
		try {
            m_serverurl = getServerURL();

            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl)))
            {
                m_serverurl = getServerURL();
            }

            StringBuilder url = new StringBuilder();
            url.append("/autopass/wsservices/v9.3/product/configurations?");
            url.append("uniqueProductIdentifier=");
            url.append(productUniqueID);

            HttpResponse httpresponse = null;

            try
            {
                httpresponse = sendRequestToServer(m_serverurl, url.toString(), methodName);
            }
            catch(AutopassJException ex)
            {
                apjException = ex;
            }

            List<LicenseServer> secondaryList = m_serverurl.getSecondaryList();

            int redundantSize = secondaryList.size();
            if((httpresponse == null || httpresponse.getStatusCode() != 200) && redundantSize>0)
            {
                for(int i=0 ;i < redundantSize ;i++)
                {
                    LicenseServer ls = secondaryList.get(i);

                    try
                    {

                        {
                            httpresponse = sendRequestToServer(ls, url.toString(), methodName);
                            apjException = null;
                            break;
                        }
                    }
                    catch(AutopassJException ex)
                    {
                        apjException = ex;
                    }
                }
            }

            if(apjException != null)
            {
                throw apjException;
            }

            if (httpresponse.getStatusCode() != 200)
            {
                customMessage = httpresponse.getResponseAsString();
                if (StringUtils.isNullOrWhitespace(httpresponse.getResponseAsString()))
                {
                    customMessage = RESPONSE_CODE + httpresponse.getStatusCode() + " " +
                            MESSAGES.getMessage(String.valueOf(6002));
                }
            }

            inputStream = httpresponse.getInputStream();

			ProductConfiguration productDefintion = XMLParser.xmlParse(inputStream,
			        ProductConfiguration.class);

			if (productDefintion.getStatus() == Status.FAIL)
			{
                ErrorDetails errorDetails = new ErrorDetails();
                errorDetails.setErrorCode(productDefintion.getErrorDetail().getErrorCode());
                errorDetails.setErrorMessage(productDefintion.getErrorDetail().getErrorMessage());
                errorDetails.setCustomMessage(productDefintion.getErrorDetail().getCustomMessage());
                apjException = new AutopassJException(errorDetails);
                throw apjException;
            }

			return productDefintion;
		} catch (AutopassJException argException) {
			LOG.debug(GET_PRODUCT_CONFIGURATION, argException.getMessage());
            throw argException;
		} catch (Exception argException) {
			LOG.debug(GET_PRODUCT_CONFIGURATION, argException.getMessage());
			if(StringUtils.isNullOrWhitespace(customMessage))
			{
			    customMessage = argException.getMessage();
			}
			apjException = new AutopassJException(6002, customMessage);
			throw apjException;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException argException) {
                    LOG.debug(GET_PRODUCT_CONFIGURATION+":finally", argException.getMessage());
				}
			}
		}
	}

	/**
	 * Sends one GET to the server's base URL plus appendURL, with the Basic and Accept headers
	 * from buildParamForPost, and returns the raw reply for any status. A FileNotFoundException
	 * becomes 11003 and every other failure becomes 6002.
	 */
	public HttpResponse sendRequestToServer(LicenseServer licenseServer, String appendURL ,String methodName)
			throws AutopassJException {


		try {
			StringBuilder url = new StringBuilder(LicenseServer.getServerurl(licenseServer));
			url.append(appendURL);
			Proxy proxy = m_autopassJConfigData.getAutopassProxy();
			// Built with only the proxy, so the configured timeouts are not applied to these GETs.
			HttpClient httpClient = new HttpClient(proxy);
			httpClient.setZipEnable(false);
			httpClient.setEncryptionEnabled(false);
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);
			URL requestedUrl = new URL(url.toString());
			HttpResponse resp  = httpClient.executeGetMethod(requestedUrl, requestParamList);
			HttpClient.logHttpResponse(url.toString(), resp, methodName);
			return resp;
		}catch(FileNotFoundException fnfExp) {
			LOG.debug("sendRequestToServer", fnfExp.getMessage());
			throw new AutopassJException(11003,
			        fnfExp.getMessage());
		} catch (Exception argException) {
			LOG.debug("sendRequestToServer", argException.getMessage());
			throw new AutopassJException(6002,
			        argException.getMessage());
		}
	}

	/**
	 * Same primary-then-secondaries flow as getProductProperties. It looks up the licenses behind
	 * a floating-license token and returns the list carried by the reply.
	 */
	public List<License> getLicenseForToken(String argToken) throws AutopassJException {
		final String methodName = "getLicenseForToken";
		String customMessage = "";
		AutopassJException apjException = null;
        InputStream inputStream = null;
		try {
            m_serverurl = getServerURL();

            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl)))
            {
                m_serverurl = getServerURL();
            }

            StringBuilder url = new StringBuilder();
            url.append("/autopass/wsservices/v10.0/token?");
            url.append("floatingLicenseToken=");
            url.append(argToken);

            HttpResponse httpresponse = null;

            try
            {
                httpresponse = sendRequestToServer(m_serverurl, url.toString(), methodName);
            }
            catch(AutopassJException ex)
            {
                apjException = ex;
            }

            List<LicenseServer> secondaryList = m_serverurl.getSecondaryList();

            int redundantSize = secondaryList.size();
            if((httpresponse == null || httpresponse.getStatusCode() != 200) && redundantSize>0)
            {
                for(int i=0 ;i < redundantSize ;i++)
                {
                    LicenseServer ls = secondaryList.get(i);

                    try
                    {
                        {
                            httpresponse = sendRequestToServer(ls, url.toString(), methodName);
                            apjException = null;
                            break;
                        }
                    }
                    catch(AutopassJException ex)
                    {
                        apjException = ex;
                    }
                }
            }

            if(apjException != null)
            {
                throw apjException;
            }

            if (httpresponse.getStatusCode() != 200)
            {
                // Here the non-200 text comes from the error body, not from the normal response
                // body.
                customMessage = httpresponse.getErrorResponseAsString();
                if (StringUtils.isNullOrWhitespace(customMessage))
                {
                    customMessage =RESPONSE_CODE + httpresponse.getStatusCode() + " " +
                            MESSAGES.getMessage(String.valueOf(6002));
                }
            }

            inputStream = httpresponse.getInputStream();

			LicenseListResponse licenseLstReponse = XMLParser.xmlParse(inputStream,
			        LicenseListResponse.class);

			if (licenseLstReponse.getStatus() == Status.FAIL)
			{
                ErrorDetails errorDetails = new ErrorDetails();
                errorDetails.setErrorCode(licenseLstReponse.getErrorDetail().getErrorCode());
                errorDetails.setErrorMessage(licenseLstReponse.getErrorDetail().getErrorMessage());
                errorDetails.setCustomMessage(licenseLstReponse.getErrorDetail().getCustomMessage());
                apjException = new AutopassJException(errorDetails);
                throw apjException;
            }

			return licenseLstReponse.getLicense();
		} catch (AutopassJException argException) {
			LOG.debug(GET_PRODUCT_CONFIGURATION, argException.getMessage());
            throw argException;
		} catch (Exception argException) {
			LOG.debug(GET_PRODUCT_CONFIGURATION, argException.getMessage());
			if (StringUtils.isNullOrWhitespace(customMessage))
			{
			    customMessage = argException.getMessage();
			}
			apjException = new AutopassJException(6002, customMessage);
			throw apjException;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException argException) {
					LOG.debug("getLicenseForToken:finally", argException.getMessage());
				}
			}
		}
	}

    /**
     * To process getProductActivationCodes
     *
     * @param url
     * @return
     * @throws AutopassJException
     */
    public List<String> processProductActivationCodes(String url)
            throws AutopassJException
    {
        final String methodName = "processProductActivationCodes";
        String customMessage = "";
        AutopassJException apjException = null;
        HttpResponse httpresponse = null;
        try
        {
            // getServerURL also sets m_serverurl, so the contacted check below tests the server
            // that was just returned.
            LicenseServer licenseServer = getServerURL();
            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl)))
            {
                licenseServer = getServerURL();
            }

            StringBuilder builder = new StringBuilder("/autopass/services/v10.5/productActivationCodes");
            builder.append(url);

            // The url argument is appended to the activation-code path. There is no secondary
            // fallback here, so any send failure is rethrown.
            httpresponse = sendRequestToServer(licenseServer, builder.toString(), methodName);
        }
        catch(AutopassJException ex)
        {
            apjException = ex;
        }

        if(apjException != null)
        {
            throw apjException;
        }

        // Any non-200 status fails at once with 6002, unlike the methods above, which still try to
        // parse.
        if (httpresponse.getStatusCode() != 200)
        {
            customMessage = httpresponse.getResponseAsString();
            if (StringUtils.isNullOrWhitespace(customMessage))
            {
                customMessage =RESPONSE_CODE + httpresponse.getStatusCode() + " " +
                        MESSAGES.getMessage(String.valueOf(6002));
            }
            apjException = new AutopassJException(6002,
                    customMessage);
            throw apjException;
        }

        Document document = null;
        List<String> pacList = new ArrayList<>();
        InputStream inputStream = null;
        try
        {
            inputStream = httpresponse.getInputStream();
            document = XMLUtils.build(inputStream);

            // Collects the text of every productActivationCode element in document order; a reply
            // without any gives an empty list.
            NodeList nodeList = document.getElementsByTagName("productActivationCode");
            int len = nodeList.getLength();
            Node node = null;
            for(int i = 0; i < len; i++)
            {
                node = nodeList.item(i);
                pacList.add(node.getTextContent());
            }
        }
        catch(Exception argException)
        {
            // Parse failures keep the original exception as the cause.
            apjException = new AutopassJException(argException.getMessage());
            apjException.initCause(argException);
            throw apjException;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException argException) {
                    LOG.debug("processProductActivationCodes:finally", argException.getMessage());
                }
            }
        }
        return pacList;
    }

	/**
	 * Builds the Basic token from "user:" followed by the raw bytes of the stored password, which
	 * is kept Base64-encoded and is decoded here. For example, user "u" with stored password
	 * "cA==" (the byte "p") joins to "u:p" and returns "dTpw". The user name is turned into bytes
	 * with the platform default charset.
	 */
	public static String getBasicAuthString(LicenseServer argLicenseServer)
	{
		// Authentication code generation
		byte[] userName = (argLicenseServer.getCredential().getUserName() + ":").getBytes();
		byte[] pCode = Base64.base64ToByteArray(argLicenseServer.getCredential().getPassword());

		// Authcode generation
		byte[] auth = new byte[userName.length + pCode.length];
		System.arraycopy(userName, 0, auth, 0, userName.length);
		System.arraycopy(pCode, 0, auth, userName.length, pCode.length);

		String encodedAuthorization = Base64.byteArrayToBase64(auth);

		userName = null;
		pCode = null;
		auth = null;

		return encodedAuthorization;
	}

    /**
     * This method uses the HttpCLient object to post the Usage request
     * to Autopass Local Server URL and retrieves the Http response.
     *
     * @param argAplsURL URL of the APLS where the usage object to be posted
     * @param argXmlStringUsageRequest XML string of the usage request object
     * @param argAplsUserAuth Base64 encoded basic authentication value
     * @return Returns HttpResponse object
     */
    public HttpResponse processSendUsage(String argAplsURL,
            String argXmlStringUsageRequest, String argAplsUserAuth)
            throws AutopassJException
    {
        // Posts a usage report as UTF-8 XML to the cumulative-usage path of the given server URL,
        // using the caller's ready-made Basic value. An exception before a reply arrives is logged
        // and null is returned, so callers must check for null.
        final String methodName = "processSendUsage";
        HttpResponse httpResponse = null;
        try
        {
            /* Sending the usage request */
            Proxy proxy = m_autopassJConfigData.getAutopassProxy();
            HttpClient httpClient = new HttpClient(proxy, httpConnectionTimeout, httpReadTimeOut);
            httpClient.setEncryptionEnabled(false);
            httpClient.setZipEnable(false);
            // Encryption for this server type is switched on while the generic encryption and zip
            // options stay off.
            httpClient.setAplsEnableEncryption(true);

            StringBuilder builder = new StringBuilder(argAplsURL);
            builder.append("/autopass/services/v10.8/feature/cumulative");
            URL url = new URL(builder.toString());
            LOG.debug("ClientRequestResponseHandler:processSendUsage()", " usage request : " + argXmlStringUsageRequest);
            InputStream stream = new ByteArrayInputStream(argXmlStringUsageRequest.getBytes(UFT8));

            String authentication = argAplsUserAuth;

            List<RequestParam> requestParamList = new ArrayList<RequestParam>();
            RequestParam authorization = new RequestParam(AUTHORIZATION);
            authorization.addParamValue(BASIC + authentication);
            requestParamList.add(authorization);

            httpResponse = httpClient.executePostMethod(url, getApplicationOrXmlContentType(), stream, requestParamList);
            HttpClient.logHttpResponse(builder.toString(), httpResponse, methodName);
        }
        catch(Exception ex)
        {
            LOG.debug("ClientRequestResponseHandler:processSendUsage()", ex.getMessage());
        }
        return httpResponse;
    }

    /**
     * Uploads the product definition to the
     * Autopass Local Server URL.
     *
     * @param argAplsURL URL of the APLS where the product definition is to be uploaded
     * @param argProductDefinitionContext path of the product definition file to be uploaded.
     * @return Returns Response object
     * Throws IOException,CommunicationException
     */
    public Response processProductDefinitionToServer(String argAplsURL,
            String argProductDefinitionContext ) throws IOException, CommunicationException
    {
        // Uploads a product-definition file by sending a client request with action
        // LMS_PDF_UPLOAD. The file is read, Base64-encoded into the request, serialized and posted
        // without an Authorization header. Returns the parsed reply for HTTP 200, and null for any
        // other status or when no reply comes back.
        final String methodName = "processProductDefinitionToServer";
        Response response = null;
        InputStream inputStream = null;
        try
        {
            Proxy proxy = m_autopassJConfigData.getAutopassProxy();
            HttpClient httpClient = new HttpClient(proxy, httpConnectionTimeout, httpReadTimeOut);
            httpClient.setEncryptionEnabled(false);
            httpClient.setZipEnable(false);
            /* Sending the PD */
            String result = getPDContentAsBase64EncodedString(argProductDefinitionContext);
            // These setters change the handler's own m_request, so later calls on this handler
            // send the attached definition, the upload action and the default client properties.
            // m_inputStream is not rebuilt.
            m_request.setPD(result);
            m_request.setAction(Request.Action.LMS_PDF_UPLOAD.toString());

            //To attach Default Client Properties
            m_request.setRequestProperties(new com.hp.autopassj.common.interfaces.Properties[]{new ClientProperties()
                    .getDefaultClientProperties()});

            StringBuilder builder = new StringBuilder(argAplsURL);
            builder.append("/autopass/cs/clientrequest");
            URL url = new URL(builder.toString());
            List<RequestParam> argRequestParams = new ArrayList<RequestParam>();
            inputStream = getInputStream();

            m_httpResponse = httpClient.executePostMethod(url, m_contentType, inputStream, argRequestParams);
            HttpClient.logHttpResponse(builder.toString(), m_httpResponse, methodName);

            if (m_httpResponse == null)
            {
                return response;
            }

            int statusCode = m_httpResponse.getStatusCode();

            if (statusCode != 200)
            {
                return response;
            }
            else
            {
                return getResponse(m_httpResponse);
            }
        }
        finally
        {
            // Close failures are ignored; I/O errors from reading the file or sending go to the
            // caller.
            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch(Exception e)
                {

                }
            }
        }
    }

    /**
     * Gets the Autopass License Server Version from LMS Services.
     * The version is read from the LmsGetAutopassLicenseServerVersionResponse element.
     *
     * @return serverVersion
     * @throws AutopassJException
     */
    public String processGetAutopassLicenseServerVersion()
            throws AutopassJException
    {
        // Reads the server version with one GET to the version path; there is no secondary
        // fallback.
        final String methodName = "processGetAutopassLicenseServerVersion";
        String customMessage = "";
        AutopassJException apjException = null;
        HttpResponse httpresponse = null;
        try
        {
            LicenseServer licenseServer = getServerURL();

            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl)))
            {
                licenseServer = getServerURL();
            }

            httpresponse = sendRequestToServer(licenseServer,
                    "/autopass/services/v10.1.1/version" , methodName);
        }
        catch(AutopassJException ex)
        {
            apjException = ex;
        }

        if(apjException != null)
        {
            throw apjException;
        }

        if (httpresponse.getStatusCode() != 200)
        {
            // A 500 gets a fixed message from the bundle; other statuses use the body, with a
            // generic 6002 text when the body is blank.
            if (httpresponse.getStatusCode() == 500)
            {
                customMessage = RESPONSE_CODE + httpresponse.getStatusCode() + " " +
                        MESSAGES.getMessage(String.valueOf(500));
            }
            else
            {
                customMessage = httpresponse.getResponseAsString();
            }

            if (StringUtils.isNullOrWhitespace(customMessage))
            {
                customMessage = RESPONSE_CODE + httpresponse.getStatusCode() + " " +
                        MESSAGES.getMessage(String.valueOf(6002));
            }
            apjException = new AutopassJException(6002,
                    customMessage);
            throw apjException;
        }

        // A 200 with an HTML body means the server answered with a page instead of the XML
        // endpoint; this is reported as 11003.
        if(httpresponse.getStatusCode() == 200 &&
                httpresponse.getContentType().contains("text/html"))
        {
            apjException = new AutopassJException(11003,
                    MESSAGES.getMessage(String.valueOf(
                            11003)),
                    "This APLS version does not have the endpoint defined.");
            throw apjException;
        }

        Document document = null;
        String version = null;
        InputStream inputStream  = null;
        try
        {
            inputStream = httpresponse.getInputStream();
            document = XMLUtils.build(inputStream);

            NodeList nodeList = document.getElementsByTagName(
                    "LmsGetAutopassLicenseServerVersionResponse");
            // Returns the text of the first matching element, or null when the reply has none.
            if(nodeList != null && nodeList.getLength() > 0)
            {
                version = nodeList.item(0).getTextContent();
            }
        }
        catch(Exception argException)
        {
            apjException = new AutopassJException(argException.getMessage());
            apjException.initCause(argException);
            throw apjException;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException argException) {
                    LOG.debug("processGetAutopassLicenseServerVersion:finally", argException.getMessage());
                }
            }
        }
        return version;
    }

    /**
     * Posts a reservation-pool request as application/xml to the next server and returns the
     * parsed reply. Only AutopassJExceptions reach the caller; any other exception, I/O errors
     * included, is dropped and null is returned.
     */
    public ReservationPoolResponse addReservationPool(ReservationPoolRequest argRequest)
            throws AutopassJException
    {
        HttpClient httpClient = createHttpClientWithProxySettings();
        ReservationPoolResponse response = null;
        try
        {
            LicenseServer licenseServer = getLicenseServer();
            URL url = buildURL(licenseServer, "/autopass/wsservices/v10.9/reservation/pool");
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);
            InputStream inputStream = getInputStreamFromRequest(argRequest);

            HttpResponse httpResponse = sendPostRequest(httpClient, url, requestParamList, inputStream);

            if (null != httpResponse)
            {
                response = (ReservationPoolResponse) fromResponseToObject(ReservationPoolResponse.class, httpResponse);
                LOG.debug(RESPONSE_STATUS, (null != response.getStatus() ? response.getStatus().toString() : ""));
            }
        }
        catch(Exception e)
        {
            if (e instanceof AutopassJException)
            {
                throw (AutopassJException)e;
            }
        }

        return response;
    }

    /**
     * Same as addReservationPool, but sends the body with DELETE on the same path.
     */
    public ReservationPoolResponse removeReservationPool(ReservationPoolRequest argRequest)
            throws AutopassJException
    {
        HttpClient httpClient = createHttpClientWithProxySettings();
        ReservationPoolResponse response = null;
        try
        {
            LicenseServer licenseServer = getLicenseServer();
            URL url = buildURL(licenseServer, "/autopass/wsservices/v10.9/reservation/pool");
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);
            InputStream inputStream = getInputStreamFromRequest(argRequest);

            HttpResponse httpResponse = sendDeleteRequest(httpClient, url, requestParamList, inputStream);

            if (null != httpResponse)
            {
                response = (ReservationPoolResponse) fromResponseToObject(ReservationPoolResponse.class, httpResponse);
                LOG.debug(RESPONSE_STATUS, (null != response.getStatus() ? response.getStatus().toString() : ""));
            }
        }
        catch(Exception e)
        {
            if (e instanceof AutopassJException)
            {
                throw (AutopassJException)e;
            }
        }
        return response;
    }

    /**
     * Posts a pools-for-map request to the pool/feature path, with the same error handling as
     * addReservationPool.
     */
    public ResponsePoolFeatureReservation getPoolList(RequestPoolsForMap argRequest)
            throws AutopassJException
    {
        HttpClient httpClient = createHttpClientWithProxySettings();
        ResponsePoolFeatureReservation response = null;
        try
        {
            LicenseServer licenseServer = getLicenseServer();
            URL url = buildURL(licenseServer, "/autopass/wsservices/v10.9/reservation/pool/feature");
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);
            InputStream inputStream = getInputStreamFromRequest(argRequest);

            HttpResponse httpResponse = sendPostRequest(httpClient, url, requestParamList, inputStream);

            if (null != httpResponse)
            {
                response = (ResponsePoolFeatureReservation) fromResponseToObject(ResponsePoolFeatureReservation.class, httpResponse);
                LOG.debug(RESPONSE_STATUS, (null != response.getStatus() ? response.getStatus().toString() : ""));
            }
        }
        catch(Exception e)
        {
            if (e instanceof AutopassJException)
            {
                throw (AutopassJException)e;
            }
        }

        return response;
    }

    /**
     * Posts a pool search and parses a ReservationPoolList, with the same error handling as
     * addReservationPool.
     */
    public ReservationPoolList searchPool(RequestPoolSearch argRequest)
            throws AutopassJException
    {
        HttpClient httpClient = createHttpClientWithProxySettings();
        ReservationPoolList response = null;
        try
        {
            LicenseServer licenseServer = getLicenseServer();
            URL url = buildURL(licenseServer, "/autopass/wsservices/v10.9/reservation/pool/search");
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);
            InputStream inputStream = getInputStreamFromRequest(argRequest);

            HttpResponse httpResponse = sendPostRequest(httpClient, url, requestParamList, inputStream);

            if (null != httpResponse)
            {
                response = (ReservationPoolList) fromResponseToObject(ReservationPoolList.class, httpResponse);
                LOG.debug(RESPONSE_STATUS, (null != response.getStatus() ? response.getStatus().toString() : ""));
            }
        }
        catch(Exception e)
        {
            if (e instanceof AutopassJException)
            {
                throw (AutopassJException)e;
            }
        }

        return response;
    }

    /**
     * Both association calls go through associateOrDisassociatePool and differ only in the
     * endpoint path.
     */
    public ResponsePoolFeatureReservation disassociatePoolToFeature(PoolFeatureReservation argRequest)
            throws AutopassJException
    {
        return associateOrDisassociatePool(argRequest, "/autopass/wsservices/v10.9/reservation/pool/feature/disassociatePool");
    }

    public ResponsePoolFeatureReservation associatePoolToFeature(PoolFeatureReservation argRequest)
            throws AutopassJException
    {
        return associateOrDisassociatePool(argRequest, "/autopass/wsservices/v10.9/reservation/pool/feature/associatePool");
    }

    /**
     * Fetches pool details with a GET whose query is built from the four arguments, with the same
     * error handling as addReservationPool.
     */
    public ResponsePoolFeatureReservation getReservationPoolDetails(String poolName, String featureId, String featureVersion,
            String uniqueProductDefinitionKey)
            throws AutopassJException
    {
        final String methodName = "getReservationPoolDetails";
        HttpClient httpClient = createHttpClientWithProxySettings();
        ResponsePoolFeatureReservation response = null;
        try
        {
            LicenseServer licenseServer = getLicenseServer();
            // LinkedHashMap keeps the parameters in insertion order in the query string.
            Map<String, String> queryParamMap = new LinkedHashMap<>();
            queryParamMap.put("poolName", poolName);
            queryParamMap.put("featureId", featureId);
            queryParamMap.put("featureVersion", featureVersion);
            queryParamMap.put("uniqueProductDefinitionKey", uniqueProductDefinitionKey);

            URL url = buildURL(licenseServer, "/autopass/wsservices/v10.9/reservation/featuremap/pool",
                    queryParamMap);
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);

            HttpResponse httpResponse = httpClient.executeGetMethod(url, requestParamList);
            HttpClient.logHttpResponse(url.toString(), httpResponse, methodName);

            if (null != httpResponse)
            {
                response = (ResponsePoolFeatureReservation) fromResponseToObject(ResponsePoolFeatureReservation.class, httpResponse);
            }
        }
        catch(Exception e)
        {
            if (e instanceof AutopassJException)
            {
                throw (AutopassJException)e;
            }
        }

        return response;
    }

    /**
     * GET of the feature list for a product-definition key, parsed as EnabledFeatureListResponse,
     * with the same error handling as addReservationPool.
     */
    public com.hp.autopassj.ls.ws.EnabledFeatureListResponse getProductLicenseDetails(String uniqueProductDefinitionKey)
            throws AutopassJException
    {
        final String methodName = "getProductLicenseDetails";
        HttpClient httpClient = createHttpClientWithProxySettings();
        EnabledFeatureListResponse response = null;
        try
        {
            LicenseServer licenseServer = getLicenseServer();
            Map<String, String> queryParamMap = new LinkedHashMap<>();
            queryParamMap.put("pdUniqueIdentifer", uniqueProductDefinitionKey);
            URL url = buildURL(licenseServer, "/autopass/services/v10.9.2/product/features",
                    queryParamMap);
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);

            HttpResponse httpResponse = httpClient.executeGetMethod(url, requestParamList);
            HttpClient.logHttpResponse(url.toString(), httpResponse, methodName);

            if (null != httpResponse)
            {
                response = (EnabledFeatureListResponse) fromResponseToObject(EnabledFeatureListResponse.class, httpResponse);
            }
        }
        catch(Exception e)
        {
            if (e instanceof AutopassJException)
            {
                throw (AutopassJException)e;
            }
        }

        return response;
    }

    /**
     * Appends the endpoint and a query built from the map, with keys and values URL-encoded in
     * UTF-8. Example: {poolName="p 1", featureId="7"} gives "...?poolName=p+1&featureId=7&", and
     * the final substring removes the last character, the trailing "&".
     */
    private URL buildURL(LicenseServer licenseServer, String endpoint, Map<String, String> queryParamMap)
            throws Exception
    {
        StringBuilder builder = new StringBuilder(LicenseServer.getServerurl(licenseServer));
        builder.append(endpoint);

        if(!queryParamMap.isEmpty())
        {
            builder.append("?");
            queryParamMap.forEach((key, value) -> {
                try
                {
                    builder.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value,"UTF-8") + "&");
                }
                catch(UnsupportedEncodingException e)
                {
                }
            });
        }
        String urlStr = builder.substring(0, builder.length() - 1);
        return new URL(urlStr);
    }

    /**
     * Plain form: the server's base URL plus the endpoint, with no query.
     */
    private URL buildURL(LicenseServer licenseServer, String endpoint)
            throws MalformedURLException
    {
        StringBuilder builder = new StringBuilder(LicenseServer.getServerurl(licenseServer));
        builder.append(endpoint);
        return new URL(builder.toString());
    }

    /**
     * Posts the pool-feature mapping to the given endpoint, with the same error handling as
     * addReservationPool.
     */
    private ResponsePoolFeatureReservation associateOrDisassociatePool(PoolFeatureReservation argRequest, String endPoint)
            throws AutopassJException
    {
        HttpClient httpClient = createHttpClientWithProxySettings();
        ResponsePoolFeatureReservation response = null;
        try
        {
            LicenseServer licenseServer = getLicenseServer();
            URL url = buildURL(licenseServer, endPoint);
            List<RequestParam> requestParamList = buildParamForPost(licenseServer);
            InputStream inputStream = getInputStreamFromRequest(argRequest);

            HttpResponse httpResponse = sendPostRequest(httpClient, url, requestParamList, inputStream);

            if (null != httpResponse)
            {
                response = (ResponsePoolFeatureReservation) fromResponseToObject(ResponsePoolFeatureReservation.class, httpResponse);
                LOG.debug(RESPONSE_STATUS, (null != response.getStatus() ? response.getStatus().toString() : ""));
            }
        }
        catch(Exception e)
        {
            if (e instanceof AutopassJException)
            {
                throw (AutopassJException)e;
            }
        }

        return response;
    }

    /**
     * Parses the reply body into the requested class and reads the error stream when there is no
     * normal stream, so error replies with XML bodies still parse. Any failure becomes an
     * AutopassJException with code 11001, and the stream is closed in every case.
     */
    private Object fromResponseToObject(Class objClass, HttpResponse httpResponse)
            throws AutopassJException
    {
        InputStream inputStream = null;
        try
        {
            inputStream = httpResponse.getInputStream();
            if (inputStream == null)
            {
                inputStream = httpResponse.getErrorStream();
            }
            return XMLParser.xmlParse(inputStream, objClass);
        }
        catch(Exception ex)
        {
            ErrorDetails ed = new ErrorDetails();
            ed.setErrorCode(11001);
            String errorMessage = MESSAGES.getFormattedMessage("exception.jaxb.xml.string.to.obj", ex.getMessage());
            ed.setErrorMessage(errorMessage);
            throw new AutopassJException(ed);
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException argException) {
                    LOG.debug("fromResponseToObject:finally", argException.getMessage());
                }
            }
        }
    }

    /**
     * Sends the body as application/xml and logs the reply; I/O errors go to the caller.
     */
    private HttpResponse sendPostRequest(HttpClient httpClient, URL url, List<RequestParam> requestParamList,
            InputStream inputStream)
            throws IOException
    {
        final String methodName = "sendPostRequest";
        HttpResponse resp = httpClient.executePostMethod(url, getApplicationOrXmlContentType(),
                inputStream, requestParamList);
        HttpClient.logHttpResponse(url.toString(), resp, methodName);

        return resp;
    }

    /**
     * DELETE with an application/xml body, used by removeReservationPool.
     */
    private HttpResponse sendDeleteRequest(HttpClient httpClient, URL url, List<RequestParam> requestParamList,
            InputStream inputStream)
            throws IOException
    {
        final String methodName = "sendDeleteRequest";
        HttpResponse resp = httpClient.executeDeleteMethod(url, getApplicationOrXmlContentType(),
                inputStream, requestParamList);
        HttpClient.logHttpResponse(url.toString(), resp, methodName);

        return resp;
    }

    /**
     * Client with the group's proxy and the configured timeouts, with encryption and compression
     * off for plain XML exchanges.
     */
    private HttpClient createHttpClientWithProxySettings()
    {
        Proxy proxy = m_autopassJConfigData.getAutopassProxy();
        HttpClient httpClient = new HttpClient(proxy, httpConnectionTimeout, httpReadTimeOut);
        httpClient.setEncryptionEnabled(false);
        httpClient.setZipEnable(false);
        return httpClient;
    }

    /**
     * Next server from the cursor, skipped once if its base URL was already posted to by
     * processClientRequest. Every call advances the shared cursor.
     */
    private LicenseServer getLicenseServer()
            throws CommunicationException, AutopassJException
    {
        LicenseServer licenseServer = getServerURL();
        if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl)))
        {
            licenseServer = getServerURL();
        }
        return licenseServer;
    }

    /**
     * Builds the same Basic token as getBasicAuthString plus an Accept: application/xml header.
     * Despite its name, it is used for GET, POST and DELETE calls alike.
     */
    private List<RequestParam> buildParamForPost(LicenseServer licenseServer)
    {
        byte[] userName = (licenseServer.getCredential().getUserName() + ":").getBytes();
        byte[] pCode = Base64.base64ToByteArray(licenseServer.getCredential().getPassword());
        // Authcode generation
        byte[] auth = new byte[userName.length + pCode.length];
        System.arraycopy(userName, 0, auth, 0, userName.length);
        System.arraycopy(pCode, 0, auth, userName.length, pCode.length);

        String encodedAuthorization = Base64.byteArrayToBase64(auth);
        userName = null;
        pCode = null;
        auth = null;

        List<RequestParam> requestParamList = new ArrayList<>();
        RequestParam authorization = new RequestParam(AUTHORIZATION);
        authorization.addParamValue(BASIC + encodedAuthorization);

        RequestParam contentAccepted = new RequestParam("Accept");
        contentAccepted.addParamValue("application/xml");

        requestParamList.add(authorization);
        requestParamList.add(contentAccepted);
        return requestParamList;
    }

    /**
     * Serializes any JAXB-bound request to an XML string and wraps its UTF-8 bytes in a stream. A
     * JAXB failure is first wrapped as 11001, but the outer handler then catches it, so callers
     * always see a CommunicationException with 6001.
     */
    private <T> InputStream getInputStreamFromRequest(T request)
            throws CommunicationException
    {
        try
        {
            String xmlRequestString = null;
            try
            {
                xmlRequestString = LMSClientUtil.fromObjToXMLString(request.getClass(), request);
            }
            catch(JAXBException ex)
            {
                ErrorDetails ed = new ErrorDetails();
                ed.setErrorCode(11001);
                String errorMessage = MESSAGES.getFormattedMessage("exception.jaxb.obj.to.xml.string", ex.getMessage());
                ed.setErrorMessage(errorMessage);
                throw new AutopassJException(ed);
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(xmlRequestString.getBytes(UFT8));
            // Closing a ByteArrayInputStream has no effect, so the caller can still read the
            // returned stream.
            bais.close();
            return bais;
        }
        catch (Exception e)
        {
            throw new CommunicationException(6001,
                    "Request XML error -" + e.toString());
        }
    }

    /**
     * One GET to the given path on the next server, parsed as a license summary; errors from
     * sendRequestToServer and fromResponseToObject pass through unchanged.
     */
    public LicenseSummaryResponse getLicenseSummary(String url)
            throws AutopassJException {
        final String methodName = "getLicenseSummary";
        HttpResponse httpresponse = null;
        try {
            httpresponse = sendRequestToServer(getLicenseServer(), url, methodName);
            LicenseSummaryResponse licenseSumResponse = (LicenseSummaryResponse) fromResponseToObject(
                    LicenseSummaryResponse.class, httpresponse);
            return licenseSumResponse;
        } catch (AutopassJException ex) {
            throw ex;
        }
    }

    /**
     * With isFeatureEndPoint, the reply holds a single feature, which is wrapped in a one-element
     * list carrying the same status and error detail; otherwise the reply is parsed directly as a
     * list.
     */
    public FeatureListResponse getExplicitFeatureDetails(String url, boolean isFeatureEndPoint)
            throws AutopassJException {
        final String methodName = "getExplicitFeatureDetails";
        HttpResponse httpresponse = null;
        try {
            httpresponse = sendRequestToServer(getLicenseServer(), url, methodName);
            if (isFeatureEndPoint) {
                FeatureResponse featureResponse = (FeatureResponse) fromResponseToObject(FeatureResponse.class, httpresponse);
                if (featureResponse != null) {
                    FeatureListResponse flr = new FeatureListResponse();
                    flr.getFeature().add(featureResponse.getFeature());
                    flr.setErrorDetail(featureResponse.getErrorDetail());
                    flr.setStatus(featureResponse.getStatus());
                    return flr;
                }
            }
            FeatureListResponse featureList = (FeatureListResponse) fromResponseToObject(FeatureListResponse.class,
                    httpresponse);
            return featureList;
        } catch (AutopassJException ex) {
            throw ex;
        }
    }

    /**
     * Generic GET. The sample object only supplies its runtime class for parsing and is not filled
     * in; the parsed object is cast to T without a check.
     */
    public <T> T getResponseObjectFromResponse(String url, T type)
            throws AutopassJException {
        final String methodName = "getResponseObjectFromResponse";
        HttpResponse httpresponse = sendRequestToServer(getLicenseServer(), url, methodName);
        Object responseObject = fromResponseToObject(type.getClass(), httpresponse);
        return (T) responseObject;
    }

    /**
     * Passes a new instance only as the type token for getResponseObjectFromResponse.
     */
    public EnabledFeatureListResponse getEnabledFeatureList(String url)
            throws AutopassJException {
        try {
            EnabledFeatureListResponse enabledFeaturesList = new EnabledFeatureListResponse();
            enabledFeaturesList = getResponseObjectFromResponse(url, enabledFeaturesList);
            return enabledFeaturesList;
        } catch (AutopassJException ex) {
            throw ex;
        }
    }

    /**
     * Same pattern, with FeaturesResponse as the type token.
     */
    public FeaturesResponse getActiveUserContexts(String url)
            throws AutopassJException {
        try {
            FeaturesResponse featuresResponse = new FeaturesResponse();
            featuresResponse = getResponseObjectFromResponse(url, featuresResponse);
            return featuresResponse;
        } catch (AutopassJException ex) {
            throw ex;
        }
    }

    /**
     * Posts with no body to the endpoint on the next server and parses the install result.
     * Failures other than AutopassJException become 6002 with the cause attached.
     */
    public LmsInstallInstantOnLicensesResponse installInstantOnLicense(String endPoint)
            throws AutopassJException {
        final String methodName = "installInstantOnLicense";
        LmsInstallInstantOnLicensesResponse response = null;
        try {
            m_serverurl = getServerURL();
            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl))) {
                m_serverurl = getServerURL();
            }

            HttpClient httpClient = createHttpClientWithProxySettings();
            URL url = buildURL(m_serverurl, endPoint);
            List<RequestParam> requestParamList = buildParamForPost(m_serverurl);

            m_httpResponse = httpClient.executePostMethod(url, getApplicationOrXmlContentType(), null, requestParamList);
            HttpClient.logHttpResponse(url.toString(), m_httpResponse, methodName);

            if (m_httpResponse != null) {
                response = (LmsInstallInstantOnLicensesResponse) fromResponseToObject(LmsInstallInstantOnLicensesResponse.class,
                        m_httpResponse);
            }
        } catch (AutopassJException ex) {
            throw ex;
        } catch (Exception ex) {
            AutopassJException apjException = new AutopassJException(6002,
                    ex.getMessage());
            apjException.initCause(ex);
            throw apjException;
        }
        return response;
    }

    /**
     * GET of feature usage from the next server, with no secondary fallback.
     */
    public FeatureUsageListResponse getFeatureUsageDetails(String endPoint)
            throws AutopassJException {
        final String methodName = "getFeatureUsageDetails";
        HttpResponse httpresponse = sendRequestToServer(getLicenseServer(), endPoint, methodName);
        FeatureUsageListResponse responseUsage = (FeatureUsageListResponse) fromResponseToObject(FeatureUsageListResponse.class,
                httpresponse);
        return responseUsage;

    }

    /**
     * Posts the request body serialized at construction to the server's client-request URL with
     * Basic and Accept headers. Unlike processClientRequest, it neither rewinds the stream nor
     * skips already contacted servers, and it does not retry.
     */
    public Response processWsPostCall()
            throws AutopassJException {
        final String methodName = "processWsPostCall";
        Response response = null;
        try {
            m_serverurl = getServerURL();
            HttpClient httpClient = createHttpClientWithProxySettings();
            List<RequestParam> requestParamList = buildParamForPost(m_serverurl);
            m_httpResponse = httpClient.executePostMethod(m_serverurl.getURL(), m_contentType, m_inputStream, requestParamList);
            HttpClient.logHttpResponse(m_serverurl.getURL().toString(), m_httpResponse, methodName);
            if (m_httpResponse != null) {
                response = getResponse(m_httpResponse);
            }
        } catch (AutopassJException ex) {
            throw ex;
        } catch (Exception ex) {
            AutopassJException apjException = new AutopassJException(6002,
                    ex.getMessage());
            apjException.initCause(ex);
            throw apjException;
        }
        return response;
    }

    /**
     * Posts the serialized instance request to the endpoint and parses an install-style reply;
     * errors are handled as in installInstantOnLicense.
     */
    public LmsInstallInstantOnLicensesResponse disableInstantOnLicensePerInstance(InstantDetailRequest request,
            String endPoint)
            throws AutopassJException {
        final String methodName = "disableInstantOnLicensePerInstance";
        LmsInstallInstantOnLicensesResponse response = null;
        try {
            m_serverurl = getServerURL();
            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl))) {
                m_serverurl = getServerURL();
            }
            HttpClient httpClient = createHttpClientWithProxySettings();
            URL url = buildURL(m_serverurl, endPoint);
            List<RequestParam> requestParamList = buildParamForPost(m_serverurl);
            InputStream inputStream = getInputStreamFromRequest(request);
            m_httpResponse = httpClient.executePostMethod(url, getApplicationOrXmlContentType(), inputStream,
                    requestParamList);
            HttpClient.logHttpResponse(url.toString(), m_httpResponse, methodName);
            if (m_httpResponse != null)
            {
                response = (LmsInstallInstantOnLicensesResponse) fromResponseToObject(LmsInstallInstantOnLicensesResponse.class,
                        m_httpResponse);
            }
        } catch (AutopassJException ex)
        {
            throw ex;
        } catch (Exception ex)
        {
            AutopassJException apjException = new AutopassJException(6002,
                    ex.getMessage());
            apjException.initCause(ex);
            throw apjException;
        }
        return response;
    }

    /**
     * The action chooses the HTTP method: "Delete" in any case sends DELETE, and anything else
     * sends POST. For "Add", the creator is set to the user name of the server's credential before
     * the request is serialized, so that field is part of the body.
     */
    public ResponseNamedUser performNamedUserOperations(RequestNamedUser request, String endPoint, String action)
            throws AutopassJException {
        final String methodName = "performNamedUserOperations";
        boolean isDelete = action.equalsIgnoreCase("Delete");
        ResponseNamedUser response = null;
        try {
            m_serverurl = getServerURL();
            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl))) {
                m_serverurl = getServerURL();
            }
            if (action.equalsIgnoreCase("Add")) {
                request.setCreatedBy(m_serverurl.getCredential().getUserName());
            }
            HttpClient httpClient = createHttpClientWithProxySettings();
            URL url = buildURL(m_serverurl, endPoint);
            List<RequestParam> requestParamList = buildParamForPost(m_serverurl);
            InputStream inputStream = getInputStreamFromRequest(request);
            if (isDelete) {
                m_httpResponse = httpClient.executeDeleteMethod(url, getApplicationOrXmlContentType(), inputStream,
                        requestParamList);
            } else {
                m_httpResponse = httpClient.executePostMethod(url, getApplicationOrXmlContentType(), inputStream,
                        requestParamList);
            }

            HttpClient.logHttpResponse(url.toString(), m_httpResponse, methodName);
            if (m_httpResponse != null) {
                response = (ResponseNamedUser) fromResponseToObject(ResponseNamedUser.class, m_httpResponse);
            }
        } catch (AutopassJException ex) {
            throw ex;
        } catch (Exception ex) {
            AutopassJException apjException = new AutopassJException(6002,
                    ex.getMessage());
            apjException.initCause(ex);
            throw apjException;
        }
        return response;
    }

    /**
     * GET of the named users mapped on the next server.
     */
    public ResponseNamedUserDetail getMappedNamedUsers(String endPoint)
            throws AutopassJException {
        final String methodName = "getMappedNamedUsers";
        HttpResponse httpresponse = sendRequestToServer(getLicenseServer(), endPoint, methodName);
        ResponseNamedUserDetail namedUserResponse = (ResponseNamedUserDetail) fromResponseToObject(
                ResponseNamedUserDetail.class, httpresponse);
        return namedUserResponse;
    }

    /**
     * Generic POST: the request is serialized with JAXB and the reply is parsed into the class of
     * the response sample. If no HTTP reply comes back, the sample itself is returned unchanged.
     */
    public <T, R> R processPostRequest(T request, R response, String endPoint, String methodName)
            throws AutopassJException {
        try {
            m_serverurl = getServerURL();
            if (alreadyContacted.contains(LicenseServer.getServerurl(m_serverurl))) {
                m_serverurl = getServerURL();
            }
            HttpClient httpClient = createHttpClientWithProxySettings();
            URL url = buildURL(m_serverurl, endPoint);
            List<RequestParam> requestParamList = buildParamForPost(m_serverurl);
            InputStream inputStream = getInputStreamFromRequest(request);
            m_httpResponse = httpClient.executePostMethod(url, getApplicationOrXmlContentType(), inputStream,
                    requestParamList);
            HttpClient.logHttpResponse(url.toString(), m_httpResponse, methodName);
            if (m_httpResponse != null) {
                response = (R) fromResponseToObject(response.getClass(), m_httpResponse);
            }
        } catch (AutopassJException ex) {
            throw ex;
        } catch (Exception ex) {
            AutopassJException apjException = new AutopassJException(6002,
                    ex.getMessage());
            apjException.initCause(ex);
            throw apjException;
        }
        return response;
    }

    /**
     * GET of tenant mappings from the next server.
     */
    public TenantResponse getMappedMultiTenantUsers(String endPoint)
            throws AutopassJException {
        final String methodName = "getMappedMultiTenantUsers";
        HttpResponse httpresponse = sendRequestToServer(getLicenseServer(), endPoint, methodName);
        TenantResponse tenantResponse = (TenantResponse) fromResponseToObject(TenantResponse.class, httpresponse);
        return tenantResponse;
    }

	/**
	 * GET of deployment details from the next server, parsed into a DeploymentResponse.
	 */
	public DeploymentResponse getDeploymentDetails(String url) throws AutopassJException {
		final String methodName = "getDeploymentDetails";
		HttpResponse httpresponse = sendRequestToServer(getLicenseServer(), url, methodName);
		DeploymentResponse deploymentResponse = (DeploymentResponse) fromResponseToObject(DeploymentResponse.class,
				httpresponse);
		return deploymentResponse;

	}
}
