package com.hp.autopassj.core.usage;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.enforce.LicenseEnforcer;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.ls.ws.UsageDataList;
import com.hp.autopassj.ls.ws.UsageDataResponseList;
import com.hp.autopassj.services.logger.Logger;
import com.cytalia.autopass.pas.core.client.beans.ClientAttribute;

import java.util.List;

/**
 * This class is the entry point for the usage reporting functionality.
 */
public class AutopassUsageReporter {
    /**
     * Messages come from this class's own package, while LOG is named after the class.
     */
    private final static Package PACKAGE = AutopassUsageReporter.class.getPackage();
    private static final String CLASS = AutopassUsageReporter.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    private static final Logger LOG = Logger.getLogger(CLASS);
    private String autopassGroup = null;

    /**
     * Log text fragments shared by every catch block in featureUsage and customUsage.
     */
    private static final String AUTOPASSJ_EXCEPTION_OCCURED_WITH_ERROR_CODE = "AutopassJ exception occured with  error code ";
    private static final String AND_ERROR_MESSAGE = " and error message ";
    private static final String EXCEPTION_OCCURED_WITH_ERROR_MESSAGE = "Exception occured with error message ";

    public AutopassUsageReporter(String argAutopassGroup) {
        autopassGroup = argAutopassGroup;
    }

    /**
     * This method is invoked to notify usage of features
     * 
     * @param argFeatureId int - feature Id
     * @param argFeatureVersion String - version of feature
     * @param argMetricValue double - metric value
     * @param argMetricUOM String - unit of measure of feature usage
     * @param argUsageTime long - feature usage epoch time
     * @param isAsync boolean - usage can be processed in asynchronous mode if set true.
     * @throws AutopassJException
     */

    public void use(int argFeatureId, String argFeatureVersion, double argMetricValue, String argMetricUOM, long argUsageTime, boolean isAsync) throws AutopassJException {
        // Passes a null tenant and keeps the caller's isAsync flag.
        use(argFeatureId, argFeatureVersion, argMetricValue, argMetricUOM, argUsageTime, null, isAsync);
    }

    /**
     * 
     * This method is invoked to notify the use of non feature mapped custom metrics
     * 
     * @param argMetricName String - Non feature mapped metric name
     * @param argMetricValue double - metric value
     * @param argMetricUOM String - unit of measure
     * @param argUsageTime long -usage epoch time
     * @param isAsync boolean - usage can be processed in asynchronous mode if set true.
     * @throws AutopassJException
     */

    public void use(String argMetricName, double argMetricValue, String argMetricUOM, long argUsageTime, boolean isAsync) throws AutopassJException {
        // Passes a null tenant and keeps the caller's isAsync flag.
        use(argMetricName, argMetricValue, argMetricUOM, argUsageTime, null, isAsync);
    }

    /**
     * 
     * This method is invoked to notify usage of features for a tenant
     * 
     * @param argFeatureId int - feature Id
     * @param argFeatureVersion String - version of feature
     * @param argMetricValue double - metric value
     * @param argMetricUOM String - unit of measure of feature usage
     * @param argUsageTime long - feature usage epoch time
     * @param argTenant String - tenant identifier
     * @param isAsync boolean - usage can be processed in asynchronous mode if set true.
     * @throws AutopassJException
     */

    public void use(int argFeatureId, String argFeatureVersion, double argMetricValue, String argMetricUOM, long argUsageTime, String argTenant, boolean isAsync)
            throws AutopassJException {
        // This overload sends no client attributes.
        featureUsage(argFeatureId, argFeatureVersion, argMetricValue, argMetricUOM, argUsageTime, argTenant, null, isAsync);
    }

    /**
     * 
     * This method is invoked for a tenant to notify the use of non feature mapped custom metrics
     * 
     * @param argMetricName String - Non feature mapped metric name
     * @param argMetricValue double - metric value
     * @param argMetricUOM String - unit of measure
     * @param argUsageTime long -usage epoch time
     * @param argTenant String - tenant identifier
     * @param isAsync boolean - usage can be processed in asynchronous mode if set true.
     * @throws AutopassJException
     */

    public void use(String argMetricName, double argMetricValue, String argMetricUOM, long argUsageTime, String argTenant, boolean isAsync) throws AutopassJException {
        customUsage(argMetricName, argMetricValue, argMetricUOM, argUsageTime, argTenant, null, isAsync);
    }

    /**
     * This method is invoked to notify usage of features and attribute of metric/feature
     * 
     * @param argFeatureId int - feature Id
     * @param argFeatureVersion String - version of feature
     * @param argMetricValue double - metric value
     * @param argMetricUOM String - unit of measure of feature usage
     * @param argUsageTime long - feature usage epoch time
     * @param argTenant String - tenant identifier
     * @param argClientAttribute List<ClientAttribute> - optional attribute to be used.
     * @throws AutopassJException
     **/

    public void use(int argFeatureId, String argFeatureVersion, double argMetricValue, String argMetricUOM, long argUsageTime, String argTenant, List<ClientAttribute> argClientAttribute)
            throws AutopassJException {
        // The overloads that take client attributes always run synchronously.
        featureUsage(argFeatureId, argFeatureVersion, argMetricValue, argMetricUOM, argUsageTime, argTenant, argClientAttribute, false);
    }

    /**
     * This method is invoked to notify the use of non feature mapped custom metrics and attribute of metric
     * 
     * @param argMetricName String - Non feature mapped metric name
     * @param argMetricValue double - metric value
     * @param argMetricUOM String - unit of measure
     * @param argUsageTime long -usage epoch time
     * @param argTenant String - tenant identifier
     * @param argClientAttribute List<ClientAttribute> - optional attribute to be used
     * @throws AutopassJException
     **/

    public void use(String argMetricName, double argMetricValue, String argMetricUOM, long argUsageTime, String argTenant, List<ClientAttribute> argClientAttribute)
            throws AutopassJException {
        // Custom metrics are sent with feature ID -1, a null version and the metric name. Feature
        // usage sends a null metric name instead. This overload skips
        // validateMandatoryCustomUsageParameters and the catch-and-log handling, so license
        // handler exceptions reach the caller.
        ConfigurationManager.getConfiguration(autopassGroup).getLicenseHandler().use(-1, null, argMetricName, argMetricValue, argMetricUOM, argUsageTime, argTenant, argClientAttribute);
    }

    /**
     * Validation runs on the calling thread, so invalid parameters throw even in async mode. After
     * that, any failure from the license handler is only logged at info level and never rethrown,
     * in either mode.
     */
    private void featureUsage(final int argFeatureId, final String argFeatureVersion, final double argMetricValue, final String argMetricUOM, final long argUsageTime,
            final String argTenant, final List<ClientAttribute> argClientAttribute, boolean isAsync) throws AutopassJException {
        String methodName = "AutopassUsageReporter:featureUsage() ";
        FeatureUsageUtility.validateMandatoryFeatureUsageParameters(argFeatureId, argFeatureVersion, argMetricValue);

        if (isAsync) {

            // Each async call starts a new unpooled thread. The parameters are final so the
            // anonymous Runnable can capture them. The configuration is looked up when the thread
            // runs, not when use() is called.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        ConfigurationManager.getConfiguration(autopassGroup).getLicenseHandler().use(argFeatureId, argFeatureVersion, null, argMetricValue, argMetricUOM, argUsageTime, argTenant,
                                argClientAttribute);
                    } catch (AutopassJException argException) {
                        LOG.info(methodName, AUTOPASSJ_EXCEPTION_OCCURED_WITH_ERROR_CODE + argException.getAutopassJErrorDetails().getErrorCode() + AND_ERROR_MESSAGE
                                + argException.getAutopassJErrorDetails().getCustomMessage());
                    } catch (Exception argException) {
                        LOG.info(methodName, EXCEPTION_OCCURED_WITH_ERROR_MESSAGE + argException.getMessage());
                    }
                }
            }).start();
        } else {
            try {
                ConfigurationManager.getConfiguration(autopassGroup).getLicenseHandler().use(argFeatureId, argFeatureVersion, null, argMetricValue, argMetricUOM, argUsageTime, argTenant, argClientAttribute);
            } catch (AutopassJException argException) {
                LOG.info(methodName, AUTOPASSJ_EXCEPTION_OCCURED_WITH_ERROR_CODE + argException.getAutopassJErrorDetails().getErrorCode() + AND_ERROR_MESSAGE
                        + argException.getAutopassJErrorDetails().getCustomMessage());
            } catch (Exception argException) {
                LOG.info(methodName, EXCEPTION_OCCURED_WITH_ERROR_MESSAGE + argException.getMessage());
            }
        }
    }

    /**
     * Same contract as featureUsage: validation throws on the caller's thread, and later handler
     * failures are only logged.
     */
    private void customUsage(final String argMetricName, final double argMetricValue, final String argMetricUOM, final long argUsageTime, final String argTenant,
            final List<ClientAttribute> argClientAttribute, boolean isAsync) throws AutopassJException {
        String methodName = "AutopassUsageReporter:customUsage() ";
        FeatureUsageUtility.validateMandatoryCustomUsageParameters(argMetricName, argMetricValue);

        if (isAsync) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        ConfigurationManager.getConfiguration(autopassGroup).getLicenseHandler().use(-1, null, argMetricName, argMetricValue, argMetricUOM, argUsageTime, argTenant, argClientAttribute);
                    } catch (AutopassJException argException) {
                        LOG.info(methodName, AUTOPASSJ_EXCEPTION_OCCURED_WITH_ERROR_CODE + argException.getAutopassJErrorDetails().getErrorCode() + AND_ERROR_MESSAGE
                                + argException.getAutopassJErrorDetails().getCustomMessage());
                    } catch (Exception argException) {
                        LOG.info(methodName, EXCEPTION_OCCURED_WITH_ERROR_MESSAGE + argException.getMessage());
                    }
                }
            }).start();
        } else {
            try {
                ConfigurationManager.getConfiguration(autopassGroup).getLicenseHandler().use(-1, null, argMetricName, argMetricValue, argMetricUOM, argUsageTime, argTenant, argClientAttribute);
            } catch (AutopassJException argException) {
                LOG.info(methodName, AUTOPASSJ_EXCEPTION_OCCURED_WITH_ERROR_CODE + argException.getAutopassJErrorDetails().getErrorCode() + AND_ERROR_MESSAGE
                        + argException.getAutopassJErrorDetails().getCustomMessage());
            } catch (Exception argException) {
                LOG.info(methodName, EXCEPTION_OCCURED_WITH_ERROR_MESSAGE + argException.getMessage());
            }
        }
    }

    /**
     * This method is used to send custom usage information to LS.
     * 
     * @param properties Properties[] - Usage information.
     * @param argLicenseServer LicenseServer - LicenseServer details.
     * @return Response
     * @throws AutopassJException
     */

    public Response customUsage(Properties[] properties, LicenseServer argLicenseServer) throws AutopassJException {
        // The configured PD file path is passed to the license handler as the product context.
        String productContext = ConfigurationManager.getConfiguration(autopassGroup).getAutopassJConfigData().getValue("autopassj.pd.file.path");
        return ConfigurationManager.getConfiguration(autopassGroup).getLicenseHandler().customUsage(productContext, properties, Request.Action.CUSTOM_USAGE, argLicenseServer);
    }

    /**
     * This method is used to send usage or attribute information to LS.
     * 
     * @param request UsageDataList - custom usage information.
     * @param argLicenseServer LicenseServer - License Server details.
     * @return UsageDataResponseList.
     * @throws AutopassJException
     */

    public UsageDataResponseList sendUsageDataRequest(UsageDataList request, LicenseServer argLicenseServer) throws AutopassJException {

        // A new LicenseEnforcer is built on every call from the group and the configured PD file
        // path.
        LicenseEnforcer licenseEnforcer = new LicenseEnforcer(autopassGroup, ConfigurationManager.getConfiguration(autopassGroup).getAutopassJConfigData().getValue("autopassj.pd.file.path"));

        // The path template keeps its {0} placeholder; the version string is passed alongside it.
        return licenseEnforcer.postUsageData(request, argLicenseServer, "/autopass/services/v{0}/product/usage", "12.3", "sendUsageDataRequest");
    }
}
