package com.hp.autopassj.bean;

import com.hp.autopassj.common.util.Version;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * Java object having details of Autopass server.
 *
 */
public class AutopassServer {
    
    /**
     * Private and used only by getWEBURL, which appends it after host and port.
     */
    private static final String URL_GET_PRODUCT_FEATURES = "/autopass/cs/getProductFeatures";

    public static final String URL_GET_PRODUCT_ACTIVATION_CODES = "/autopass/services/v10.5/productActivationCodes";

    public static final String URL_GET_VERSION = "/autopass/services/v10.1.1/version";

    public static final String URL_GET_FEATURE_DETAILS = "/autopass/wsservices/v10.9/reservation/featuremap/pool";

    public static final String URL_GET_LICENSE_SUMMARY = "/autopass/services/v10.9.2/license/usage";
    
    public static final String URL_GET_EXPLICIT_FEATURE_DETAILS = "/autopass/services/v1/product/features";

    public static final String URL_GET_ENABLED_FEATURE_LIST = "/autopass/services/v10.8/product/features";
    
    public static final String URL_GET_ACTIVE_USER_CONTEXTS = "/autopass/services/v10.9.2/features/active/userContext";
    
    public static final String URL_GET_LICENSE_KEY_FEATURE_DETAILS = "/autopass/services/v10.9.2/product/features";

    // {0} is the REST API version, {1} the product
    public static final String URL_POST_INSTALL_INSTANT_ON = "/autopass/services/v{0}/products/{1}/license/installInstantOn";
    /**
     * The {0} and {1} placeholders must be filled before use; otherwise the literal braces end up
     * in the request path.
     */
    public static final String URL_GET_FEATURE_USAGE_DETAILS = "/autopass/services/v{0}/product/features";

    public static final String URL_POST_DISABLE_INSTANT_ON_PER_INSTANCE = "/autopass/services/v{0}/products/license/instantOn/disable"; 
    public static final String URL_POST_NAMED_USER = "/autopass/services/v{0}/nameduser";
    /**
     * This is the same path as URL_POST_NAMED_USER, so code choosing between them must rely on the
     * request method.
     */
    public static final String URL_GET_MAPPED_NAMED_USER = "/autopass/services/v{0}/nameduser"; 
    public static final String URL_POST_REQUEST_USER_CONTEXT = "/autopass/services/v{0}/license/requestcontext";
    public static final String URL_POST_MULTI_TENANT = "/autopass/services/v{0}/tenant";
    public static final String URL_GET_MULTI_TENANT_LIST = "/autopass/services/v{0}/tenant/list";
    public static final String URL_POST_ASSIGN_LIC_TO_MULTI_TENANT = "/autopass/services/v{0}/tenant/license/assign";
    public static final String URL_POST_RETURN_LIC_FROM_MULTI_TENANT = "/autopass/services/v{0}/tenant/license/return";
    public static final String URL_POST_LIST_OF_LIC_TO_MULTI_TENANT = "/autopass/services/v{0}/tenant/license/list";
    public static final String URL_POST_PRODUCT_USAGE = "/autopass/services/v{0}/product/usage";
    public static final String URL_DEPLOYMENT = "/autopass/services/v{0}/deployment";
    
    /**
     * The reservation pool paths have a fixed version and take no {0} placeholder.
     */
    public static final String URL_POST_ADD_POOL = "/autopass/wsservices/v10.9/reservation/pool";

    /**
     * This is the same path as URL_POST_ADD_POOL; only the constant name tells add and remove
     * apart.
     */
    public static final String URL_POST_REMOVE_POOL = "/autopass/wsservices/v10.9/reservation/pool";

    public static final String URL_POST_GET_POOL_FOR_MAP = "/autopass/wsservices/v10.9/reservation/pool/feature";

    public static final String URL_POST_SEARCH_POOL = "/autopass/wsservices/v10.9/reservation/pool/search";

    public static final String URL_POST_DISASSOCIATE_POOL = "/autopass/wsservices/v10.9/reservation/pool/feature/disassociatePool";

    public static final String URL_POST_ASSOCIATE_POOL = "/autopass/wsservices/v10.9/reservation/pool/feature/associatePool";

    public static final String URL_POST_FEATURE_CUMULATIVE = "/autopass/services/v10.8/feature/cumulative";


    
    //Only for Reservation POOL. 
    //POOL Management Workflow Constants
    public static final String APLS_QUERY_PARAM_POOL_NAME = "poolName";

    public static final String APLS_QUERY_PARAM_FEATURE_ID = "featureId";

    public static final String APLS_QUERY_PARAM_FEATRUE_VERSION = "featureVersion";

    public static final String APLS_QUERY_PARAM_UNIQUE_PROD_KEY = "uniqueProductDefinitionKey";

    public static final String APLS_QUERY_PARAM_PD_UNIQUE_IDENTIFIER = "pdUniqueIdentifer";
    
    private String m_hostName;
    private int m_port;
    private Version m_version;
    private String m_protocol;
    /**
     * New instances start as UNKNOWN rather than null, so getStatus returns null only after
     * setStatus(null).
     */
    private Status m_status = Status.UNKNOWN;

    /**
     * Protocol of the server.
     */
    public enum Protocol {
        /**
         * HTTP
         */
        HTTP, 
        /**
         * HTTPS
         */
        HTTPS
    }

    /**
     * The server status.
     */
    public enum Status {
        /**
         * Server is in DOWN state
         */
        DOWN, 
        /**
         * Server is in ACTIVE state
         */
        ACTIVE, 
        /**
         * Server is in INACTIVE state
         */
        INACTIVE, 
        /**
         * Server is in UNKNOWN state
         */
        UNKNOWN, 
        /**
         * Server is in UNSUPPORTED state
         */
        UNSUPPORTED, 
        /**
         * Server Version with other Servers Mismatch
         */
        VERSION_MISMATCH, 
        /**
         * Server configured for other primary Server
         */
        SERVER_CONFIGURED_FOR_OTHER_PRIMARY, 
        /**
         * Autopass license Server Unreachable From AutoPass UI
         */
        UNREACHABLE, 
        /**
         * Server Version NOT Compatible With other server Version Mismatch
         */
        INCOMPATIBLE_APLS_VERSION
    };

    /**
     * Node delimiter.
     */
    public static final String        SERVER_DELIMITER             = "~";

    /**
     * Redundant server delimiter.
     */
    public static final String        REDUNDANT_SERVERS_DELIMITER  = "#";

    /**
     * Colon delimiter.
     */
    protected static final String COLON = ":";
    
    /**
     * Default port.
     */
    protected static final int DEFAULT_PORT = 443;

    /**
     * Server object
     *
     */
    public AutopassServer(){
        
    }
    
    /**
     * Create the bean object for the server details.
     * @param argHostName Host Name of the server.
     * @param argPort Port of the server.
     * @param argProtocol Protocol of the server.
     */
    public AutopassServer(String argHostName, int argPort, String argProtocol){
        // Values are stored as given, with no checks: port 0 or a negative port is kept, and
        // DEFAULT_PORT is not applied.
        m_hostName = argHostName;
        m_port = argPort;
        m_protocol = argProtocol;
    }
    
    
    /**
     * Gets the host name of the server.
     * 
     * @return the m_hostName
     */
    public String getHostName() {
        return m_hostName;
    }
    
    /**
     * Set the host name of the server.
     * 
     * @param m_hostName the m_hostName to set
     */
    public void setHostName(String m_hostName) {
        this.m_hostName = m_hostName;
    }
    
    /**
     * Gets the port of the server.
     * 
     * @return the m_port
     */
    public int getPort() {
        return m_port;
    }
    
    /**
     * Set the port of the server.
     * 
     * @param m_port the m_port to set
     */
    public void setPort(int m_port) {
        this.m_port = m_port;
    }
    
    /**
     * Gets the version of the server.
     * 
     * @return the m_version
     */
    public Version getVersion() {
        return m_version;
    }
    
    /**
     * Set the version of the server.
     * 
     * @param m_version the m_version to set
     */
    public void setVersion(Version m_version) {
        this.m_version = m_version;
    }
    
    /**
     * Gets the protocol of the server.
     * 
     * @return the m_protocol
     */
    public String getProtocol() {
        return m_protocol;
    }
    
    /**
     * Set the protocol of the server.
     * 
     * @param m_protocol the m_protocol to set
     */
    public void setProtocol(String m_protocol) {
        this.m_protocol = m_protocol;
    }



    /**
     * 
     * @return the  m_status
     */
    public Status getStatus() {
        return m_status;
    }

    /**
     * 
     * @param m_status the status
     */
    public void setStatus(Status m_status) {
        this.m_status = m_status;
    }
    
    /*  
     * Function to get the string representation of the server details.
     * It has the information in following format - 
     * hostName~port~protocol ordinal~version~status
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // A null host appends "null". A host containing "~" would make the fields impossible to
        // split apart again.
        sb.append(m_hostName);
        sb.append(AutopassServer.SERVER_DELIMITER);
        sb.append(m_port);
        sb.append(AutopassServer.SERVER_DELIMITER);
        // The check ignores case, and any value other than "https" encodes as HTTP's ordinal 0,
        // while HTTPS gives 1. A null protocol throws NullPointerException. Reordering the
        // Protocol enum changes the encoded digit.
        if(m_protocol.equalsIgnoreCase(AutopassServer.Protocol.HTTPS.toString())){
        	sb.append(AutopassServer.Protocol.HTTPS.ordinal());
        }	
        else{
        	sb.append(AutopassServer.Protocol.HTTP.ordinal());
        }
        sb.append(AutopassServer.SERVER_DELIMITER);
        // A null version throws NullPointerException, and the no-argument constructor leaves it
        // null. Example: host "lic01", port 443, "HTTPS", ACTIVE gives
        // "lic01~443~1~<version>~ACTIVE".
        sb.append(m_version.toString());
        sb.append(AutopassServer.SERVER_DELIMITER);
        // The status is written by its enum name, while the protocol is written by its ordinal.
        sb.append(m_status);
        return sb.toString();
    }
    
    /**
     * Function to get the URL of the server with protocol attached.
     * @return URL
     * @throws MalformedURLException Construct the URL object or throws Exception.
     */
    public URL getURL() throws MalformedURLException{
        StringBuilder sb = new StringBuilder();
        // Unlike toString, the protocol is used verbatim. It must be a scheme URL accepts, such as
        // "https", or MalformedURLException is thrown.
        sb.append(getProtocol());
        sb.append("://");
        sb.append(m_hostName.trim());
        sb.append(COLON);
        sb.append(m_port);
        return new URL(sb.toString());
    }

    /**
     * Function to get the URL of the server with protocol and the product features path attached.
     * @return URL
     * @throws MalformedURLException Construct the URL object or throws Exception.
     */
    public URL getWEBURL() throws MalformedURLException{
        StringBuilder sb = new StringBuilder();
        sb.append(getProtocol());
        sb.append("://");
        sb.append(m_hostName.trim());
        sb.append(COLON);
        sb.append(m_port);
        sb.append(URL_GET_PRODUCT_FEATURES);
        return new URL(sb.toString());
    }

}
