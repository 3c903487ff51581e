package com.hp.autopassj.common.cf.common;

import com.hp.autopassj.common.cf.net.RequestParam;
import com.hp.autopassj.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpUtils various utils for http usage.
 */
public final class HttpUtils {

    public static final String DEFAULT_ENCODING = "UTF-8";

    public static final String XML_CONTENT_TYPE = "text/xml";

    //http header telling client the content encoding (i.e., gzip)
    public static final String CONTENT_ENCODING = "Content-Encoding";

    //gzip method
    public static final String GZIP = "gzip";

    //http header telling server the encodings that the client accepts
    //(user request)
    public static final String ACCEPT_ENCODING = "Accept-Encoding";

    /**
     * HTTP header telling information about the level of AP encryption
     * accepted for the response data.
     */
    public static final String ACCEPTED_ENCRYPTION = "Accepted-Encryption";

    /**
     * HTTP header telling information about the level of AP encryption
     * being used on the request data.
     */
    public static final String CONTENT_ENCRYPTION = "Content-Encryption";

    public static final String AP_CLIENT_VERSION = "APClient-Version";

    public static final String IS_PASS_PHRASE_ENCRYPTED = "IsPassPhraseEncrypted";

    public static final String TENANT_NAME = "Tenant-Name";

    public static final String ENCRYPTION_MODE = "EncryptionMode";

    public static final String SERVER_AUTH_TOKEN = "ServerAuthToken";

    /**
     * Private constructor
     */
    private HttpUtils() {
    }

    /**
     * Only the value is encoded, not the name. Name "q" with value "a b&c" gives "q=a+b%26c".
     */
    private static void formParamValue(StringBuilder argBuilder, String argParamName, String argParamValue) {
        argBuilder.append(argParamName);
        argBuilder.append('=');
        argBuilder.append(htmlEncode(argParamValue));
    }

    /**
     * Build the content body param.
     *
     * @param argRequestParams
     * @return param.
     */
    public static String buildPostRequestParam(List<RequestParam> argRequestParams) {
        StringBuilder paramString = new StringBuilder();
        String[] values = null;
        int i = 0;
        String paramName = null;
        for (RequestParam cast : argRequestParams) {
            paramName = cast.getParamName();
            values = cast.getParamValues();
            for (String paramValue : values) {
                // The counter runs across all params, so '&' separates every pair. A param with
                // values {"1","2"} yields "id=1&id=2", and an empty values array adds nothing.
                if (i > 0) {
                    paramString.append('&');
                }
                formParamValue(paramString, paramName, paramValue);
                i++;
            }
        }
        return paramString.toString();
    }

    /**
     * URL encodes a string and returns the encoded string.
     *
     * @param argValue
     *            string to encode
     * @return encode string
     */
    public static String htmlEncode(String argValue) {
        try {
            // This is form URL encoding, not HTML entity escaping. UTF-8 is always supported, and
            // if the catch were ever reached the raw value would be returned.
            argValue = URLEncoder.encode(argValue,DEFAULT_ENCODING) ;
        } catch (UnsupportedEncodingException uee) {
            // Should not get here since it is a known encoding
        }
        return argValue;
    }

    public static Map<String, String> getCookieMap(Map<String, List<String>> argResponseHeader){
        String cookieElement[] = null;
        List<String> cookieHeader = null;
        String cookieName = null;
        String cookieVal = null;
        Map<String, String> cookieMap = new HashMap<String, String>();
        // The lookup uses the exact key "Set-Cookie". With no such header the map comes back
        // empty.
        cookieHeader = argResponseHeader.get("Set-Cookie");
        if (cookieHeader != null) {
            for (String cookie :cookieHeader ) {
                cookieElement = StringUtils.split(cookie,";");
                // The split is at the first '=', so a value may itself contain '='. For example,
                // "SID=ab=c; Path=/" maps SID to "ab=c". Attributes after ';' are dropped.
                int index = cookieElement[0].indexOf('=');
                cookieName  = cookieElement[0].substring(0, index);
                cookieVal = cookieElement[0].substring(index + 1);
                // When several headers set the same cookie name, the later one overwrites the
                // earlier.
                cookieMap.put(cookieName, cookieVal);
            }
        }
        return cookieMap;
    }

    public static Map<String, String> getApacheCookieMap(String setCookie){
        String cookieElement[] = null;
        String cookieName = null;
        String cookieVal = null;
        Map<String, String> cookieMap = new HashMap<String, String>();
        // A null header gives an empty map. Otherwise only the leading name=value pair is kept.
        if (setCookie != null) {
                cookieElement = StringUtils.split(setCookie,";");
                int index = cookieElement[0].indexOf('=');
                cookieName  = cookieElement[0].substring(0, index);
                cookieVal = cookieElement[0].substring(index + 1);
                cookieMap.put(cookieName, cookieVal);
            }
        return cookieMap;
    }
}
