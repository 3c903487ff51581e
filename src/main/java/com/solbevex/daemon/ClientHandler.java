/*
 * Serves one client connection on its own thread. It reads request lines until a line "exit",
 * joins them, optionally decrypts the whole text, parses it with Gson into a ProductFeatureLock
 * and dispatches on its action to add, report or remove licenses, post usage events or set a
 * license server. Every reply is written through printResponse, which encrypts it when content
 * encryption is enabled. The shared AutoJInstance supplies the product-to-instance map, the daemon
 * and usage-mapping properties, the feature lookup map and license server configuration. The
 * encryption flag and usage key mapping are read once in the constructor, and the streams and
 * socket are always closed at the end of run.
 */
package com.solbevex.daemon;

import com.google.gson.Gson;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.exception.ExceptionUtility;
import com.hp.autopassj.services.logger.Logger;
import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Socket connection client handler; each connection is served on its own thread.
 */
public class ClientHandler extends Thread {
            /**
             * Single logger shared by all handler instances; each call passes the calling method's
             * name as its first argument.
             */
            static final Logger LOG = Logger.getLogger(ClientHandler.class.getName());
            /**
             * Request stream owned by this handler; run reads it line by line and closes it when
             * the connection ends.
             */
            final BufferedReader dis;
            /**
             * Reply stream; printResponse is the only writer, and run closes it at the end.
             */
            final PrintWriter dos;
            /**
             * Client socket, closed at the end of run if it is still open after the streams are
             * closed.
             */
            final Socket s;
            /**
             * Source of per-product instances, the daemon and usage-mapping properties, the
             * feature-name lookup and license server configuration used by every action.
             */
            AutoJInstance autoJInstance;
            /**
             * Set once in the constructor from the daemon properties; when true, the whole request
             * is decrypted before parsing and every reply is encrypted before writing.
             */
            boolean contentEncryption;
            /**
             * The same mode is used for decrypting the request and encrypting replies.
             */
            final HPCrypto.EncryptionMode encryptionMode = HPCrypto.EncryptionMode.SECRETKEY;
            
            /**
             * Default event keys, used whenever the usage-mapping properties leave the matching
             * entry missing or blank.
             */
            final String metricNameKey = "MetricName";
            final String metricValueKey = "MetricValue";
            final String featureIdKey = "FeatureId";
            final String featureVersionKey = "FeatureVersion";
            final String metricUomKey = "MetricUOM";
            final String usageTimeKey = "UsageTime";
            final String tenantKey = "Tenant";

            /**
             * Event keys actually looked up in posted usage events; filled by
             * getUsageMappingPropertes and left null if reading the mapping properties throws.
             */
            String mappedMetricName;
            String mappedMetricValue;
            String mappedFeatureId;
            String mappedFeatureVersion;
            String mappedMetricUOM ;
            String mappedUsageTime;
            String mappedTenant;

            /**
             * autoJInstance must be assigned before the two calls below, since both read its
             * properties; the socket and both streams arrive already open and are closed by this
             * handler when run finishes.
             */
            public ClientHandler(Socket s, BufferedReader dis, PrintWriter dos, AutoJInstance autoJInstance) {
                this.s = s;
                this.dis = dis;
                this.dos = dos;
                this.autoJInstance = autoJInstance;
                // Reading the flag here fixes it for this connection; only handlers created
                // afterwards see a different setting.
                contentEncryption = isEncryptionConfigured();
                getUsageMappingPropertes();
            }

            /**
             * Reads one request, answers it through printResponse, then closes the streams and
             * socket whether processing succeeded, failed or was skipped.
             */
            @Override
            public void run() {
                String methodName = "run";
                // Accumulates the request body; the terminating exit line is never appended.
                String received = "";
                int lines = 0; // Restrict how many lines are received per connection
                long waitingTime = System.currentTimeMillis(); // Restrict how much time is available per connection
                // Set when a limit or a read error has already been answered, so parsing and
                // dispatch are skipped but cleanup still runs.
                boolean exit = false;
                String response;
                // Reading lines until the "exit" terminator
                try{
                    while(true) {
                        String receivedExit = dis.readLine();
                        // The count is taken before the exit check, so every line read counts,
                        // including the exit line: 300 content lines followed by exit makes exit
                        // the 301st line, which ends in the line-limit failure instead of
                        // processing.
                        if (++lines  > 300) {
                            response = "{\"Status\":\"Failure Lines are greater than 300 ..Socket Exiting\"}";
                            printResponse(response); // Informing Client to re-initiate with new connection
                            exit = true;
                            break;
                        }
                        // Elapsed time is checked only after readLine returns and is measured from
                        // the start of run; a line arriving 20001 ms after start is rejected even
                        // if it is exit.
                        if (System.currentTimeMillis() - waitingTime  > 20000) {
                            response = "{\"Status\":\"Failure Waiting Time are greater than 20 Seconds ..Socket Exiting\"}";
                            printResponse(response); // Informing Client to re-initiate with new connection
                            exit = true;
                            break;
                        }

                        // A null from readLine is not appended but still counts toward the line
                        // limit; reading simply continues.
                        if (receivedExit == null) {
                            continue; // Skip and let it free
                        }
                        // To check for the end of the request
                        if (receivedExit.equalsIgnoreCase("exit")) {
                            // Leaving here with exit still false sends the accumulated text on to
                            // decryption and parsing.
                            break;
                        }
                        // Lines are joined with no separator, so a body sent as {"Action": on one
                        // line and "reportLicense"} on the next becomes one JSON object.
                        received +=  receivedExit; // Append
                    }
                } catch (Exception e) {
                    // Any read failure is logged and its raw message, not a JSON object, is sent
                    // as the reply before the connection is closed.
                    LOG.error(methodName,e.getMessage(), e);
                    response = e.getMessage();
                    printResponse(response);
                    exit = true;
                }

                // Reached with exit false only when the exit line was read; requests ended by a
                // limit or read error go straight to cleanup.
                if (!exit) {
                try {
                    if (contentEncryption) {
                        // The whole joined body is decrypted as one string, so with encryption on
                        // the client sends one encrypted text, which may be split across lines
                        // because they are joined first.
                        received = HPCrypto.decryptString(received, encryptionMode);
                    }
                    Gson g = new Gson();
                    // Gson maps the JSON fields onto ProductFeatureLock; an empty body parses to
                    // null, and the getAction call then throws into the generic catch below, which
                    // reports code -105635.
                    ProductFeatureLock productFeatureLock = g.fromJson(received, ProductFeatureLock.class);

                    // Action names are compared ignoring case, so reportLicense and REPORTLICENSE
                    // select the same handler; a null or unknown action gets NO_ACTION_DEFINED.
                    if (productFeatureLock.getAction() != null
                            && productFeatureLock.getAction().equalsIgnoreCase("addLicenseFromFile")) {
                        processAddLicenseFromFileAction(productFeatureLock);
                    } else if (productFeatureLock.getAction() != null
                            && productFeatureLock.getAction().equalsIgnoreCase("reportLicense")) {
                        processReportLicenseAction(productFeatureLock);
                    } else if (productFeatureLock.getAction() != null
                            && productFeatureLock.getAction().equalsIgnoreCase("removeLicense")) {
                        processRemoveLicenseAction(productFeatureLock);
                    } else if (productFeatureLock.getAction() != null
                            && productFeatureLock.getAction().equalsIgnoreCase("postCustomUsage")) {
                        processPostUsageAction(productFeatureLock);
                    } else if (productFeatureLock.getAction() != null
                            && productFeatureLock.getAction().equalsIgnoreCase("setLicenseServer")) {
                        processSetLicenseServer(productFeatureLock);
                    } else {
                        response = "{\"Status\":\"NO_ACTION_DEFINED\"}";
                        printResponse(response);
                    }
                } catch (Exception e) {
                    // Library exceptions keep their own code and message; any other exception,
                    // such as a parse error or a NumberFormatException thrown by a handler, is
                    // reported with code -105635 and the exception's message.
                    ErrorDetails errorDetails;
                    if(e instanceof AutopassJException){
                        errorDetails = ((AutopassJException)e).getAutopassJErrorDetails();
                    }else{
                        errorDetails = new ErrorDetails();
                        errorDetails.setErrorCode(-105635);
                        errorDetails.setErrorMessage(e.getMessage());
                    }
                    // Same Status, Error code and Error message shape that every failure reply in
                    // the handlers uses.
                    response = "{\"Status\":\"Failure\", " +
                            "\"Error code\": \"" + errorDetails.getErrorCode() + "\", " +
                            "\"Error message\": \"" + errorDetails.getErrorMessage() + "\"}";
                    printResponse(response);
                    LOG.error(methodName,e.getMessage(), e);
                }
                }
                  // Cleanup runs on every path, after any reply has been written.
                  try {
                    // closing resources
                    this.dis.close();
                    // If closing the reader throws, this close is skipped and the error logged;
                    // the separate try below still closes the socket.
                    this.dos.close();
                  } catch (IOException e) {
                LOG.error(methodName,e.getMessage(), e);
                }
                  try {
                      // The socket is closed only if still open, and any failure is logged rather
                      // than thrown.
                      if (!s.isClosed())
                          s.close();
                  } catch (Exception e){
                      LOG.error(methodName,e.getMessage(), e);
                  }
            }

    /**
     * Adds licenses from the file path named in the request to the selected product instance and
     * replies with installed and failed counts plus one entry per rejected license.
     */
    private void processAddLicenseFromFileAction(ProductFeatureLock productFeatureLock) {
        String licenseFilePath = productFeatureLock.getLicenseFilePath();
        AutopassJ autopassJ = getAutopassInstance(productFeatureLock);
        // No instance for the request's product, or an empty product map, yields the fixed failure
        // code 7021 with its message.
        if(autopassJ == null) {
            String errorCode = String.valueOf(7021);
            String errorMessage = ExceptionUtility.getErrorMessage(7021);
            String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
            printResponse(response);
        } else {
            try {
                // Boolean.valueOf gives true only for "true" in any case; a missing field or any
                // other text keeps validation on.
                Boolean skipValidation = Boolean.valueOf(productFeatureLock.getSkipValidation());
                AddLicenseResult addLicenseResult;
                if(skipValidation) {
                    // With validation skipped no lock is built, so lockType and lockValue in the
                    // request are ignored.
                    addLicenseResult = autopassJ.addLicenses(licenseFilePath, false);
                } else {
                // Otherwise the lock comes from the request's lock type and values, or is empty
                // when either is missing.
                Lock lock = getLockParameters(productFeatureLock);
                    addLicenseResult = autopassJ.addLicenses(licenseFilePath, lock);
                }
                String failedDetails = "";

                // Keys are license strings that were not added; each is decrypted with
                // decryptLicense only to read its license ID for the reply.
                HashMap<String, AutopassJException> failedLicenseMap = addLicenseResult.getNotAddedLicenseList();
                for (Map.Entry<String, AutopassJException> entry : failedLicenseMap.entrySet()) {
                    License license = HPCrypto.decryptLicense(entry.getKey(), 0);
                    // Each failure becomes a JSON object followed by ", ".
                    failedDetails =
                            failedDetails + "{\"License Id\": \"" + license.getLicenseID() + "\", " +
                                    "\"Error code\": \"" + entry.getValue().getAutopassJErrorDetails().getErrorCode() + "\", " +
                                    "\"Error message\": \"" + entry.getValue().getAutopassJErrorDetails().getErrorMessage() + "\"}, ";
                }
                // Drops the final ", " so the array is valid: {A}, {B}, becomes {A}, {B}; with no
                // failures the string stays empty and the reply holds [].
                if(failedDetails.stripTrailing().endsWith(",")) {
                    failedDetails = failedDetails.substring(0, failedDetails.length() - 2);
                }
                // The product description shows which instance handled the request, which matters
                // when the product fields were omitted and the first instance was chosen.
                String product = autopassJ.getProductDefinition().getProductDescription();
                String response = "{\"Status\":\"Success\",\"Product\":\"" + product +"\", " +
                        "\"Installed count\": \"" + addLicenseResult.getNoOfLicensesAdded() + "\", " +
                        "\"Failed count\": \"" + addLicenseResult.getNoOfLicensesNotAdded() + "\", " +
                        "\"Failed details\":["+ failedDetails + "]}";
                printResponse(response);
            } catch (AutopassJException e) {
                ErrorDetails errorDetails = e.getAutopassJErrorDetails();
                String response = "{\"Status\":\"Failure\", " +
                        "\"Error code\": \"" + errorDetails.getErrorCode() + "\", " +
                        "\"Error message\": \"" + errorDetails.getErrorMessage() + "\"}";
                printResponse(response);
                LOG.error("processAddLicenseFromFileAction", e.getAutopassJErrorDetails().getCustomMessage(), e);
            }
        }
    }

    /**
     * Selects the product instance for a request by the identifier built from product code and
     * version, or by the first key in the map's iteration order when no identifier results. Any
     * exception, such as next() on an empty map, is logged and null is returned, which callers
     * turn into code 7021.
     */
    private AutopassJ getAutopassInstance(ProductFeatureLock productFeatureLock) {
        AutopassJ autopassJ = null;
        try {
            String productIdentifier = Utility.getProductIdentifier(productFeatureLock.getProductCode(), productFeatureLock.getProductVersion());
            if(productIdentifier != null) {
                // An identifier with no entry in the map yields null rather than falling back to
                // the first instance.
                autopassJ = autoJInstance.getProductAutopassJMap().get(productIdentifier);
            } else {
                // Which instance is first depends on the iteration order of the map returned by
                // getProductAutopassJMap, not on the request.
                Iterator<String> keySet = autoJInstance.getProductAutopassJMap().keySet().iterator();
                autopassJ = autoJInstance.getProductAutopassJMap().get(keySet.next());
            }
        } catch (Exception e) {
            LOG.error("getAutopassInstance",e.getMessage(), e);
        }
        return autopassJ;
    }

    /**
     * Builds a lock from the request: a blank or missing type, or a missing or empty value list,
     * gives an empty Lock; otherwise the type text is parsed as an int, e.g. "3" with ["x"] stores
     * ["x"] under 3. A non-numeric type throws NumberFormatException, which is not caught here and
     * surfaces through the generic catch in run as code -105635.
     */
    private Lock getLockParameters(ProductFeatureLock productFeatureLock) {
            Lock lock = new Lock();
            String lockType = productFeatureLock.getLockType();
            List<String> lockValues = productFeatureLock.getLockValue();
            if(lockType != null && !lockType.isBlank() && lockValues != null && !lockValues.isEmpty()){
                lock.putValue(Integer.parseInt(lockType), lockValues);
            }
            return lock;
    }

    /**
     * Reports licenses of the selected product instance, either for one named feature or for the
     * whole set, filtered by the request lock and optionally including expired licenses.
     */
    private void processReportLicenseAction(ProductFeatureLock productFeatureLock){

        AutopassJ autopassJ = getAutopassInstance(productFeatureLock);
        if(autopassJ == null) {
            String errorCode = String.valueOf(7021);
            String errorMessage = ExceptionUtility.getErrorMessage(7021);
            String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
            printResponse(response);
        } else {
                try {
                    List<License> licenseList = null;
                    Lock lock = getLockParameters(productFeatureLock);
                    // Only "true" in any case includes expired licenses; anything else, including
                    // a missing field, excludes them.
                    Boolean includeExpiredLicense = Boolean.valueOf(productFeatureLock.getReportExpiredLicense());
                    // A feature name switches to a per-feature report; the name is resolved to an
                    // ID and version through the shared feature map rather than passed to the
                    // library as text.
                    if(!Utility.stringNullOrEmpty(productFeatureLock.getFeatureName())) {
                        ProductFeatureLock localProductFeatureLock = autoJInstance.getFeatureDescFeatureIDFeatureVersionMap().get(productFeatureLock.getFeatureName());
                        if(localProductFeatureLock == null) {
                            // Thrown inside the try so the catch below answers it like any library
                            // failure.
                            throw new AutopassJException(7064, "No explicit feature is named " + productFeatureLock.getFeatureName());
                        }
                        licenseList =autopassJ.reportLicense(lock, includeExpiredLicense, localProductFeatureLock.getFeatureId(), localProductFeatureLock.getFeatureVersion());
                    } else {
                        licenseList =autopassJ.reportLicenseSet(lock, includeExpiredLicense);
                    }
                    // When the library returns null or an empty list, no reply line is written
                    // before the connection is closed.
                    if(licenseList != null && licenseList.size() > 0) {
                        String product = autopassJ.getProductDefinition().getProductDescription();
                        // The reply is built as text: a header, one object per license, then the
                        // closing brackets after the last trailing comma is cut.
                        String licenseObject = "{\"Status\":\"Success\", \"Product\":\"" + product +"\", \"License Count\":\"" + licenseList.size() + "\", \"Licenses\":[";
                        for(License license: licenseList) {
                            String customAttributes = "";
                            // Each attribute key becomes a JSON array of its values: for k=[a, b]
                            // the loop builds "k": ["a", "b", , the cut leaves "k": ["a", "b" and
                            // the appended "], " gives "k": ["a", "b"], .
                            HashMap<String, List<String>> customAttributeList = license.getAttibuteList();
                            for (Map.Entry<String, List<String>> entry : customAttributeList.entrySet()) {
                                customAttributes = customAttributes + "\"" + entry.getKey() + "\": [";
                                for (String value : entry.getValue()) {
                                    customAttributes = customAttributes + "\"" + value + "\", ";
                                }
                                // A key with no values leaves "k": [ unchanged here, since it does
                                // not end with a comma, which then becomes "k": [].
                                if(customAttributes.stripTrailing().endsWith(",")) {
                                    customAttributes = customAttributes.substring(0, customAttributes.length() - 2);
                                }
                                customAttributes = customAttributes + "], ";
                            }
                            // Cuts the ", " after the last key so the attributes fit inside the
                            // braces added below; with no attributes the result is {}.
                            if(customAttributes.stripTrailing().endsWith(",")) {
                                customAttributes = customAttributes.substring(0, customAttributes.length() - 2);
                            }
                            // All values, including capacity and the subscription flag, are
                            // written as JSON strings.
                            licenseObject = licenseObject + "{\"Name\": \"" + license.getFeatureDescription() + "\", " +
                                    "\"Id\": \"" + license.getLicenseID() + "\", " +
                                    "\"Start Date\": \"" + license.getExtStartDate() + "\", " +
                                    "\"Expiry Date\": \"" + license.getExtExpiryDate() + "\", " +
                                    "\"Capacity\": \"" + license.getCapacityLong() + "\", " +
                                    "\"isSubscription\": \"" + license.isSubscription() + "\", "+
                                    "\"Custom Attributes\":[" + "{" + customAttributes + "}" + "]}, ";
                        }
                        // Same trailing ", " cut as in the attribute list, leaving the last
                        // license object followed directly by ]}.
                        if(licenseObject.stripTrailing().endsWith(",")) {
                            licenseObject = licenseObject.substring(0, licenseObject.length() - 2);
                        }
                        licenseObject = licenseObject + "]}";
                        printResponse(licenseObject);
                    }
                } catch (AutopassJException e) {
                    // Covers failures from the report calls and the unknown-feature case thrown
                    // above.
                    ErrorDetails errorDetails = e.getAutopassJErrorDetails();
                    String response = "{\"Status\":\"Failure\", " +
                            "\"Error code\": \"" + errorDetails.getErrorCode() + "\", " +
                            "\"Error message\": \"" + errorDetails.getErrorMessage() + "\"}";
                    printResponse(response);
                    LOG.error("processReportLicenseAction", e.getAutopassJErrorDetails().getCustomMessage(), e);
                }

        }
    }

    /**
     * Removes the licenses whose IDs appear in the request and replies with the name and ID of
     * each license the library returns as removed.
     */
    private void processRemoveLicenseAction(ProductFeatureLock productFeatureLock){
        List<String> licenseIdList = productFeatureLock.getLicenseIdList();
        // A missing or empty ID list is answered with code 8109 without selecting any product
        // instance.
        if(licenseIdList != null && !licenseIdList.isEmpty()) {
            AutopassJ autopassJ = getAutopassInstance(productFeatureLock);
            if(autopassJ == null) {
                String errorCode = String.valueOf(7021);
                String errorMessage = ExceptionUtility.getErrorMessage(7021);
                String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
                printResponse(response);
            } else {
                try {
                    List<License> licenseList = null;
                    List<String> removeLicenseList = new ArrayList<String>();
                    // An empty lock with includeExpired true is passed so the search for requested
                    // IDs is not narrowed by lock or expiry.
                    Lock lock = new Lock();
                    licenseList = autopassJ.reportLicenseSet(lock, true);
                    if(licenseList != null && licenseList.size() > 0) {
                        for(License license: licenseList) {
                            // IDs are matched by exact string equality through List.contains;
                            // requested IDs with no matching license are skipped without any
                            // message.
                            if(licenseIdList.contains(license.getLicenseID())) {
                                // Removal works on the raw license text, so the matched license's
                                // raw form is collected rather than its ID.
                                removeLicenseList.add(license.getRawLicense());
                            }
                        }
                    }
                    licenseList.clear();
                    // The returned list replaces the report list; when it is null or empty, no
                    // reply line is written.
                    licenseList = autopassJ.removeLicenseList(removeLicenseList);
                    if(licenseList != null && licenseList.size() > 0) {
                        String product = autopassJ.getProductDefinition().getProductDescription();
                        String licenseObject = "{\"Status\":\"Success\", \"Product\":\"" + product + "\", \"License Count\":\"" + licenseList.size() + "\", \"Licenses\":[";
                        for(License license: licenseList) {
                            licenseObject = licenseObject + "{\"Name\": \"" + license.getFeatureDescription() + "\", " +
                                    "\"Id\": \"" + license.getLicenseID() + "\"}, ";
                        }
                        if(licenseObject.stripTrailing().endsWith(",")) {
                            licenseObject = licenseObject.substring(0, licenseObject.length() - 2);
                        }
                        licenseObject = licenseObject + "]}";
                        printResponse(licenseObject);
                    }
                } catch (AutopassJException e) {
                    ErrorDetails errorDetails = e.getAutopassJErrorDetails();
                    String response = "{\"Status\":\"Failure\", " +
                            "\"Error code\": \"" + errorDetails.getErrorCode() + "\", " +
                            "\"Error message\": \"" + errorDetails.getErrorMessage() + "\"}";
                    printResponse(response);
                    LOG.error("processRemoveLicenseAction", e.getAutopassJErrorDetails().getCustomMessage(), e);
                }
            }
        } else {
            String errorCode = String.valueOf(8109);
            String errorMessage = ExceptionUtility.getErrorMessage(8109);
            String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
            printResponse(response);
        }
    }

    /**
     * Records usage events for the selected product instance: it checks that the daemon allows
     * usage persistence, validates every event before persisting any, then sends the events to the
     * usage reporter one by one in order.
     */
    private void processPostUsageAction(ProductFeatureLock productFeatureLock) {
        // The flag is read from the daemon properties on each call; a missing or non-true value,
        // or a failure reading it, is answered with code 18101.
        if(!usagePersistenceAllowed()) {
            String errorCode = String.valueOf(18101);
            String errorMessage = ExceptionUtility.getErrorMessage(18101);
            String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
            printResponse(response);
        } else {
            AutopassJ autopassJ = getAutopassInstance(productFeatureLock);
            if(autopassJ == null) {
                String errorCode = String.valueOf(7021);
                String errorMessage = ExceptionUtility.getErrorMessage(7021);
                String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
                printResponse(response);
            } else {
                String metricName = null;
                // Declared outside the event loop and filled from each event's entries before the
                // usage call below.
                double metricValue = 0;
                int featureId = 0;
                String featureVersion = null;
                String metricUOM = null;
                long usageTime = 0;
                String tenant = null;
                List<ClientAttribute> clientAttributeList = new ArrayList<ClientAttribute>();

                // Each event maps attribute names to text values; an empty list is answered with
                // code 5985.
                List<Map<String, String>> events = productFeatureLock.getEvents();
                int eventsCount = events.size();
                if(eventsCount > 0) {
                    boolean validationPassed = true;
                    int recordCount = 0;
                    // First pass: every event must hold a non-empty metric name and value under
                    // the mapped keys, so one bad event anywhere rejects the whole request before
                    // anything is persisted.
                    for (int i = 0; i < eventsCount; i++) {
                        Map<String, String> eventAttributeMap = events.get(i);
                        // containsKey here is case-sensitive, while the second pass matches keys
                        // ignoring case.
                        if(!eventAttributeMap.containsKey(this.mappedMetricName)){
                            validationPassed = false;
                            // The reported number is 1-based: a failure in the third event, index
                            // 2, sets recordCount to 3.
                            recordCount = i + 1;
                            break;
                        }
                        String value = eventAttributeMap.get(this.mappedMetricName);
                        if(value == null || value.isEmpty()) {
                            validationPassed = false;
                            recordCount = i + 1;
                            break;
                        }
                        if(!eventAttributeMap.containsKey(this.mappedMetricValue)){
                            validationPassed = false;
                            recordCount = i + 1;
                            break;
                        }
                        String value1 = eventAttributeMap.get(this.mappedMetricValue);
                        if(value1 == null || value1.isEmpty()) {
                            validationPassed = false;
                            recordCount = i + 1;
                            break;
                        }
                    }

                    if(!validationPassed) {
                        // Validation failed, Send response and return Immediately
                        String errorCode = String.valueOf(-20013);
                        String errorMessage = ExceptionUtility.getErrorMessage(-20013);
                        // The record number follows the library message, e.g. "... for request
                        // number : 3".
                        String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + " for request number : " + recordCount +"\"}";
                        printResponse(response);
                        return;
                    }

                    boolean sucessfullyPersisted = true;
                    // Reset so it now counts events already persisted, which makes recordCount + 1
                    // the 1-based number of a failing event.
                    recordCount = 0;
                    for (int i = 0; i < eventsCount; i++) {
                        Map<String, String> eventAttributeMap = events.get(i);
                        // Keys are matched ignoring case against the mapped names; every key that
                        // matches none of them becomes a client attribute with its original key
                        // and value.
                        for (Map.Entry<String, String> entry : eventAttributeMap.entrySet()) {
                            String key = entry.getKey();
                            if(key.equalsIgnoreCase(this.mappedMetricName)) {
                                metricName = entry.getValue();
                            } else if(key.equalsIgnoreCase(this.mappedMetricValue)) {
                                // A non-numeric metric value throws NumberFormatException, which
                                // is not an AutopassJException and so leaves this method for the
                                // generic catch in run with code -105635, after any earlier events
                                // were already persisted.
                                metricValue = Double.valueOf(entry.getValue());
                            } else if(key.equalsIgnoreCase(this.mappedFeatureId)) {
                                // Integer.valueOf likewise throws on text that is not a whole
                                // number, e.g. "1.0".
                                featureId = Integer.valueOf(entry.getValue());
                            } else if(key.equalsIgnoreCase(this.mappedFeatureVersion)) {
                                featureVersion = entry.getValue();
                            } else if(key.equalsIgnoreCase(this.mappedMetricUOM)) {
                                metricUOM = entry.getValue();
                            } else if(key.equalsIgnoreCase(this.mappedUsageTime)) {
                                // Usage time is passed on as a client attribute
                                ClientAttribute clientAttribute = new ClientAttribute();
                                // The original key, not the mapped one, is kept as the attribute
                                // key.
                                clientAttribute.setKey(entry.getKey());
                                clientAttribute.setValue(entry.getValue());
                                clientAttributeList.add(clientAttribute);
                            } else if(key.equalsIgnoreCase(this.mappedTenant)) {
                                tenant = entry.getValue();
                            } else {
                                ClientAttribute clientAttribute = new ClientAttribute();
                                clientAttribute.setKey(entry.getKey());
                                clientAttribute.setValue(entry.getValue());
                                clientAttributeList.add(clientAttribute);
                            }
                        }
                        try {
                            // Each event is sent in its own call with its collected attributes; a
                            // success increments the count of persisted events.
                            autopassJ.getUsageReporter().use(metricName, metricValue, metricUOM, usageTime, tenant, clientAttributeList);
                            recordCount++;
                        } catch (AutopassJException e) {
                            // Stops at the first failed event; events before it stay persisted and
                            // no Success line is sent.
                            sucessfullyPersisted = false;
                            ErrorDetails errorDetails = e.getAutopassJErrorDetails();
                            String response = "{\"Status\":\"Failure\", " +
                                    "\"Error code\": \"" + errorDetails.getErrorCode() + "\", " +
                                    "\"Error message\": \"" + errorDetails.getErrorMessage() + " from request number : " + (recordCount + 1) + "\"}";
                            printResponse(response);
                            LOG.error("processPostUsageAction", e.getAutopassJErrorDetails().getCustomMessage(), e);
                            break;
                        } finally {
                            // Runs after success and failure alike, so each event's attributes
                            // start from an empty list.
                            clientAttributeList.clear();
                        }
                    }
                    // Success is sent only when every event was persisted.
                    if(sucessfullyPersisted) {
                        String response = "{\"Status\":\"Success\"}";
                        printResponse(response);
                    }
                } else {
                    String errorCode = String.valueOf(5985);
                    String errorMessage = ExceptionUtility.getErrorMessage(5985);
                    String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
                    printResponse(response);
                }
            }
        }
    }

    /**
     * Applies license server settings from the request to the selected product instance through
     * the shared AutoJInstance and chooses the reply from the list of servers that failed.
     */
    private void processSetLicenseServer(ProductFeatureLock productFeatureLock) {
        AutopassJ autopassJ = getAutopassInstance(productFeatureLock);
        if(autopassJ == null) {
            String errorCode = String.valueOf(7021);
            String errorMessage = ExceptionUtility.getErrorMessage(7021);
            String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
            printResponse(response);
        } else {
            try {
                String serverHost = productFeatureLock.getLicenseServerHost();
                int serverPort =  productFeatureLock.getLicenseServerPort();
                String serverProtocol = productFeatureLock.getLicenseServerProtocol();
                String serverUser = productFeatureLock.getLicenseServerUser();
                String serverPassPhrase = productFeatureLock.getLicenseServerPassPhrase();
                // Host, port, protocol, user and pass phrase are passed on unchanged from the
                // request.
                List<LicenseServer> failedLicenseServers = autoJInstance.configureLicenseServer(serverHost, serverPort, serverProtocol, serverUser, serverPassPhrase, autopassJ);
                // A null list is answered with code 10115, an empty list with Success, and any
                // failed server with code 10777.
                if(failedLicenseServers == null) {
                    String errorCode = String.valueOf(10115);
                    String errorMessage = ExceptionUtility.getErrorMessage(10115);
                    String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
                    printResponse(response);
                } else if (failedLicenseServers.isEmpty()) {
                    String response = "{\"Status\":\"Success\"}";
                    printResponse(response);
                } else {
                    String errorCode = String.valueOf(10777);
                    String errorMessage = ExceptionUtility.getErrorMessage(10777);
                    String response = "{\"Status\":\"Failure\", \"Error code\": \"" + errorCode + "\", \"Error message\": \"" + errorMessage + "\"}";
                    printResponse(response);
                }
            } catch (AutopassJException e) {
                ErrorDetails errorDetails = e.getAutopassJErrorDetails();
                String response = "{\"Status\":\"Failure\", " +
                        "\"Error code\": \"" + errorDetails.getErrorCode() + "\", " +
                        "\"Error message\": \"" + errorDetails.getErrorMessage() + "\"}";
                printResponse(response);
                LOG.error("processSetLicenseServer", e.getAutopassJErrorDetails().getCustomMessage(), e);
            }
        }
    }

    /**
     * Every reply goes through here, so encryption applies to all actions alike; println appends a
     * line terminator, giving one reply per line.
     */
    private void printResponse(String response) {
        if(contentEncryption) {
            try {
                // Uses the same mode as request decryption in run.
                response = HPCrypto.encryptString(response, encryptionMode);
            } catch (CryptoException e) {
                LOG.error("printResponse", e.getAutopassJErrorDetails().getErrorMessage(), e);
            }
        }
        dos.println(response);
    }
    /**
     * Reads autopass.daemon.content.encryption from the daemon properties; only "true" in any case
     * enables encryption, and a missing property or any exception gives false.
     */
    private boolean isEncryptionConfigured() {
        boolean isEncryptionConfigured = false;
        try {
            isEncryptionConfigured = Boolean.valueOf(autoJInstance.getDaemonConfigurationProperties().getProperty("autopass.daemon.content.encryption"));
        } catch (Exception e) {
            LOG.error("isEncryptionConfigured",e.getMessage(), e);
        }
        return isEncryptionConfigured;
    }
    /**
     * Reads autopass.daemon.allow.usage.persistence the same way, but on each usage request rather
     * than once per connection; a missing property or any exception gives false.
     */
    private boolean usagePersistenceAllowed() {
        boolean usagePersistenceAllowed = false;
        try {
            usagePersistenceAllowed = Boolean.valueOf(autoJInstance.getDaemonConfigurationProperties().getProperty("autopass.daemon.allow.usage.persistence"));
        } catch (Exception e) {
            LOG.error("usagePersistenceAllowed",e.getMessage(), e);
        }
        return usagePersistenceAllowed;
    }
    /**
     * Resolves the key each usage field is looked up by: a non-blank mapping property replaces the
     * default, e.g. MetricName=cpu makes events carry the metric name under "cpu", while a blank
     * or missing entry keeps "MetricName".
     */
    private void getUsageMappingPropertes() {
        try {
            Properties usageMappingProperties = autoJInstance.getUsageMappingProperties();

            mappedMetricName = StringUtils.isNullOrWhitespace(usageMappingProperties.getProperty("MetricName")) ? metricNameKey : usageMappingProperties.getProperty("MetricName");
            mappedMetricValue = StringUtils.isNullOrWhitespace(usageMappingProperties.getProperty("MetricValue")) ? metricValueKey : usageMappingProperties.getProperty("MetricValue");
            mappedFeatureId = StringUtils.isNullOrWhitespace(usageMappingProperties.getProperty("FeatureId")) ? featureIdKey : usageMappingProperties.getProperty("FeatureId");
            mappedFeatureVersion = StringUtils.isNullOrWhitespace(usageMappingProperties.getProperty("FeatureVersion")) ? featureVersionKey : usageMappingProperties.getProperty("FeatureVersion");
            mappedMetricUOM = StringUtils.isNullOrWhitespace(usageMappingProperties.getProperty("MetricUOM")) ? metricUomKey : usageMappingProperties.getProperty("MetricUOM");
            mappedUsageTime = StringUtils.isNullOrWhitespace(usageMappingProperties.getProperty("UsageTime")) ? usageTimeKey : usageMappingProperties.getProperty("UsageTime");
            mappedTenant = StringUtils.isNullOrWhitespace(usageMappingProperties.getProperty("Tenant")) ? tenantKey : usageMappingProperties.getProperty("Tenant");
        } catch (Exception e) {
            // A failure here is only logged; the constructor still completes and any mapped key
            // not yet set stays null.
            LOG.error("getUsageMappingPropertes",e.getMessage(), e);
        }
    }
}
