/*
 * Enforces licenses for one product definition and one list of requested features. The
 * constructors load the definition from its path and replace non-positive expiry times. The
 * check-out, check-in and renew methods then validate the client lock against the definition's
 * server lock type, require the requested features to be all explicit or all implicit, and
 * delegate to ConcurrentLicense or FloatingLicenseHandler. The server wrappers in the second half
 * build a Request from the product definition, wrap it in a ClientRequestResponseHandler pointed
 * at the given LicenseServer when one is passed, format an endpoint and return the handler's
 * answer. sendUsage and postUsageData upload the product definition and resend once when the
 * server reports error 12012.
 */
package com.hp.autopassj.core.enforce;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.Base64;
import com.hp.autopassj.common.cf.CommunicationException;
import com.hp.autopassj.common.cf.common.HttpMethod;
import com.hp.autopassj.common.impl.ClientRequestImpl;
import com.hp.autopassj.common.interfaces.ClientRequest;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.xml.XMLParser;
import com.hp.autopassj.core.common.cf.net.HttpResponse;
import com.hp.autopassj.core.common.impl.RequestImpl;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventManager;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.FloatingEvent;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.LicenseUtility;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.LockUnit;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.license.client.ClientRequestResponseHandler;
import com.hp.autopassj.core.license.commuter.DescriptionBean;
import com.hp.autopassj.core.license.commuter.RemoteCommuterHandler;
import com.hp.autopassj.core.license.concurrent.ConcurrentLicense;
import com.hp.autopassj.core.license.concurrent.ConcurrentLicenseUtility;
import com.hp.autopassj.core.license.concurrent.RemoteCommuterCheckOutBean;
import com.hp.autopassj.core.license.host.IPRange;
import com.hp.autopassj.core.license.server.FloatingLicenseHandler;
import com.hp.autopassj.core.ls.web.service.bean.ProductConfiguration;
import com.hp.autopassj.core.ls.web.service.bean.ProductProperties;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.ProductDefinitionUtility;
import com.hp.autopassj.core.util.Validator;
import com.hp.autopassj.cryptolib.core.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.LicenseDetails;
import com.hp.autopassj.cryptolib.core.Result;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;
import com.hp.autopassj.cryptolib.cp.CommProtocolHelper;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.exception.core.IPAddressException;
import com.hp.autopassj.exception.core.LicenseEnforceException;
import com.hp.autopassj.exception.core.RemoteCommuterException;
import com.hp.autopassj.exception.license.LicenseStoreException;
import com.hp.autopassj.exception.license.LicenseValidationException;
import com.hp.autopassj.ls.ws.ConcurrentLicenseOperation;
import com.hp.autopassj.ls.ws.CustomAttribute;
import com.hp.autopassj.ls.ws.CustomClientResponse;
import com.hp.autopassj.ls.ws.CustomRequestContext;
import com.hp.autopassj.ls.ws.DeploymentResponse;
import com.hp.autopassj.ls.ws.EnabledFeatureListResponse;
import com.hp.autopassj.ls.ws.FeatureListResponse;
import com.hp.autopassj.ls.ws.FeatureUsageListResponse;
import com.hp.autopassj.ls.ws.FeaturesResponse;
import com.hp.autopassj.ls.ws.InstantDetailRequest;
import com.hp.autopassj.ls.ws.LicenseKeyType;
import com.hp.autopassj.ls.ws.LicenseResponseList;
import com.hp.autopassj.ls.ws.LicenseSummaryResponse;
import com.hp.autopassj.ls.ws.LmsInstallInstantOnLicensesResponse;
import com.hp.autopassj.ls.ws.NamedUserLicense;
import com.hp.autopassj.ls.ws.NamedUserLicenseList;
import com.hp.autopassj.ls.ws.PoolFeatureReservation;
import com.hp.autopassj.ls.ws.RequestGetLicense;
import com.hp.autopassj.ls.ws.RequestMultiTenantManageLicense;
import com.hp.autopassj.ls.ws.RequestNamedUser;
import com.hp.autopassj.ls.ws.RequestPoolSearch;
import com.hp.autopassj.ls.ws.RequestPoolsForMap;
import com.hp.autopassj.ls.ws.RequestReturnTenant;
import com.hp.autopassj.ls.ws.ReservationPoolList;
import com.hp.autopassj.ls.ws.ReservationPoolRequest;
import com.hp.autopassj.ls.ws.ReservationPoolResponse;
import com.hp.autopassj.ls.ws.ResponseGetLicense;
import com.hp.autopassj.ls.ws.ResponseMultiTenantManageLicense;
import com.hp.autopassj.ls.ws.ResponseNamedUser;
import com.hp.autopassj.ls.ws.ResponseNamedUserDetail;
import com.hp.autopassj.ls.ws.ResponsePoolFeatureReservation;
import com.hp.autopassj.ls.ws.TenantRequest;
import com.hp.autopassj.ls.ws.TenantResponse;
import com.hp.autopassj.ls.ws.UsageData;
import com.hp.autopassj.ls.ws.UsageDataList;
import com.hp.autopassj.ls.ws.UsageDataResponse;
import com.hp.autopassj.ls.ws.UsageDataResponseList;
import com.hp.autopassj.ls.ws.UsageResponseList;
import com.hp.autopassj.services.logger.Logger;
import com.cytalia.autopass.pas.core.client.beans.ResponseFeatureUsage;
import com.cytalia.autopass.pas.core.client.beans.Usage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class LicenseEnforcer.
 */
public class LicenseEnforcer extends Enforcer {
    /** The package of this class. */
    private static final Package PACKAGE = LicenseEnforcer.class.getPackage();

    /** The CLASS. */
    private static final String CLASS = LicenseEnforcer.class.getName();

    // Reference to Logger facility
    /** The LOG. */
    private static final Logger LOG = Logger.getLogger(CLASS);

    /** The MESSAGES variable for external message. */
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    /** The m_lock. */
    private Lock m_lock = null;

    /** The product definition path. */
    private String m_productDefinitionPath = null;

    /** The feature details. */
    private List<FeatureDetails> m_featureDetails = null;

    /** The product definition object. */
    private ProductDefinition m_productDefinition = null;

    /** The Checkout description. */
    private String m_checkOutDescription = null;

    /** The autopass group info. */
    private String m_autopassGroup = "AUTOPASS_DEFAULT_GROUP";

    /** The Constant STATUS. */
    private static final String STATUS = "Status -";

    /**
     * Instantiates a new license enforcer.
     *
     * @param argLock
     *            the Lock Object.
     * @param argProductDefinitionPath
     *            the Product Definition.
     * @param argFeatureDetailsList
     *            the FeatureDetailsList Object.
     * @param argDescription
     *            the Description.
     * @param argAutopassGroup
     *            the autopass group
     */
    public LicenseEnforcer(Lock argLock, String argProductDefinitionPath,
            List<FeatureDetails> argFeatureDetailsList, String argDescription,
            String argAutopassGroup) {
        // The five-argument form is the only one that stores a checkout description;
        // ConcurrentLicense later receives it in checkOut, isFeatureSupported and
        // getKeyToRemoteCheckOut. The group name goes to the superclass and is also kept in
        // m_autopassGroup, which every configuration lookup in this class uses.
        super(argAutopassGroup);
        this.m_lock = argLock;
        this.m_productDefinitionPath = argProductDefinitionPath;
        // The feature list must be assigned before init() runs, because init() rebuilds
        // m_featureDetails from whatever list is stored here; assigning it afterwards would skip
        // the expiry normalisation.
        this.m_featureDetails = argFeatureDetailsList;
        // init() reads the concurrent expiry time from this definition, so the definition has to
        // be loaded before init() is called; if this lookup yields null, init() fails on that
        // first read.
        this.m_productDefinition = this.getProductDefinition(this.m_productDefinitionPath);
        this.m_checkOutDescription = argDescription;
        this.m_autopassGroup = argAutopassGroup;
        this.init();
    }

    /**
     * Instantiates a new license enforcer.
     *
     * @param argLock
     *            the Lock Object
     * @param argProductDefinitionPath
     *            the Product Definition
     * @param argAutopassGroup
     *            the autopass group
     */
    public LicenseEnforcer(Lock argLock, String argProductDefinitionPath, String argAutopassGroup) {
        // With no feature list, m_featureDetails and m_checkOutDescription stay null; init() skips
        // its loop for a null list, so construction succeeds, but methods that walk the feature
        // list need one of the other constructors.
        super(argAutopassGroup);
        this.m_lock = argLock;
        this.m_productDefinitionPath = argProductDefinitionPath;
        this.m_productDefinition = this.getProductDefinition(this.m_productDefinitionPath);
        this.m_autopassGroup = argAutopassGroup;
        this.init();
    }

    /**
     * Instantiates a new license enforcer.
     *
     * @param argLock
     *            the Lock Object
     * @param argProductDefinitionPath
     *            the Product Definition
     * @param argFeatureDetailsList
     *            the FeatureDetailsList Object
     * @param argAutopassGroup
     *            the autopass group
     */
    public LicenseEnforcer(Lock argLock, String argProductDefinitionPath,
            List<FeatureDetails> argFeatureDetailsList, String argAutopassGroup) {
        // Same as the five-argument constructor except that no description is stored, so the
        // ConcurrentLicense built during check-out receives a null description.
        super(argAutopassGroup);
        this.m_lock = argLock;
        this.m_productDefinitionPath = argProductDefinitionPath;
        this.m_productDefinition = this.getProductDefinition(this.m_productDefinitionPath);
        this.m_featureDetails = argFeatureDetailsList;
        this.m_autopassGroup = argAutopassGroup;
        this.init();
    }

    /**
     * Instantiates a new license enforcer.
     *
     * @param argAutopassGroup
     *            the autopass group
     * @param argProductDefinitionPath
     *            the Product Definition
     */
    public LicenseEnforcer(String argAutopassGroup, String argProductDefinitionPath) {
        super(argAutopassGroup);
        // This constructor leaves m_lock and m_featureDetails null and does not run init().
        // Methods that validate the lock or read the feature list fail on an instance built this way.
        this.m_autopassGroup = argAutopassGroup;
        this.m_productDefinitionPath = argProductDefinitionPath;
        // Only the product definition is loaded here, which is all that the request builders, key
        // builders and server wrapper methods in the second half of this class read.
        this.m_productDefinition = this.getProductDefinition(this.m_productDefinitionPath);
    }

    /**
     * Replaces non-positive expiry times of the feature details with the concurrent expiry time of the product definition.
     */
    private void init() {

        // Every entry of the input is kept, in its original order; the rebuilt list replaces
        // m_featureDetails only when the input was non-null and non-empty. The FeatureDetails
        // objects are the caller's own references, so the changed expiry is also visible through
        // the caller's list.
        List<FeatureDetails> validFeatureDetails = new ArrayList<>();
        // Read even when the feature list is empty, so every constructor that calls init() needs a
        // loaded product definition.
        final int concurrentExpiryTime = this.m_productDefinition.getConcurrentExpiryTime();
        int argMinutes = 0;

        if ((this.m_featureDetails != null) && (this.m_featureDetails.size() > 0)) {

            for (FeatureDetails featureDetails : this.m_featureDetails) {

                argMinutes = featureDetails.getExpiryInMinutes();
                // Zero or negative minutes fall back to the definition's value: with a concurrent
                // expiry time of 30, a request for 0 or -5 minutes becomes 30 and a warning is
                // logged with the old and new value, while a request for 15 stays 15 and logs
                // nothing.
                if (argMinutes <= 0) {

                    featureDetails.setExpiryInMinutes(concurrentExpiryTime);
                    validFeatureDetails.add(featureDetails);
                    LicenseEnforcer.LOG.info(
                            "LicenseEnforcer.init()",
                            LicenseEnforcer.MESSAGES
                                    .getFormattedMessage(
                                            "warning.concurrent.expiry.not.valid",
                                            featureDetails.toString(), argMinutes,
                                            concurrentExpiryTime));

                } else {
                    validFeatureDetails.add(featureDetails);
                }

            }
            this.m_featureDetails = validFeatureDetails;
        }

    }

    /**
     * Check out.
     *
     * @param isExplicit
     *            the is explicit
     * @param isSimpleCheckOut
     *            the is simple check out
     * @param lockForImlpicit
     *            the lock for imlpicit
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    private List<Result> checkOut(boolean isExplicit, boolean isSimpleCheckOut,
            LicenseServer argLicenseServer, boolean lockForImlpicit, Properties customProperties)
            throws AutopassJException {

        // resultsFromServer holds the raw per-feature answers; resultList is rebuilt afterwards
        // from the licenses that were actually collected, and the failed results are appended at
        // the end.
        List<Result> resultList = new ArrayList<>();
        List<Result> resultsFromServer = new ArrayList<>();

        // A missing product definition skips all work and reaches the LicenseEnforceException 7004
        // at the end, before the lock or the feature types are looked at.
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            // Keyed by the trimmed raw license text, so two valid results that carry the same
            // license string collapse into one entry and yield a single rebuilt result.
            Map<String, License> licenses = new HashMap<>();
            // A new ConcurrentLicense is built for each call from this instance's path,
            // description, lock and group; nothing from a previous check-out is reused.
            ConcurrentLicense cl = new ConcurrentLicense(this.m_productDefinitionPath,
                    this.m_checkOutDescription, this.m_lock, this.m_autopassGroup);
            // The explicit path passes the feature list straight through, while the implicit path
            // first resolves each feature to its ProductFeature; both paths also pass the full
            // feature list and the lock as later arguments.
            if (isExplicit) {

                // A list that is not entirely explicit is rejected with 7071 before any server
                // call; checkIfAllExplicit can itself throw 7064 for an unknown feature or for one
                // whose feature license model is not 1, 6 or 7.
                if (!this.checkIfAllExplicit()) {
                    throw new AutopassJException(7071,
                            LicenseEnforcer.MESSAGES
                                    .getMessage("all.features.not.explicit"));
                }

                // The catch only rethrows, so an AutopassJException from the server call reaches
                // the caller unchanged and no partial result list is produced.
                try {

                    resultsFromServer = cl.getLicenses(isSimpleCheckOut, this.m_featureDetails,
                            argLicenseServer, isExplicit, this.m_featureDetails, this.m_lock,
                            customProperties);

                } catch (AutopassJException argAutopassJException) {

                    throw argAutopassJException;
                }

            } else {

                // The implicit path requires that no requested feature is explicit in the product
                // definition, else error 7070; an unknown feature throws 7064 from the check
                // itself.
                if (!this.checkIfAllImplicit()) {
                    throw new AutopassJException(7070,
                            LicenseEnforcer.MESSAGES
                                    .getMessage("all.features.not.implicit"));
                }

                // Resolved for the current time; features whose ProductFeature lookup fails or
                // returns null are silently missing from this map, while the full m_featureDetails
                // list is still passed alongside it.
                Map<FeatureDetails, ProductFeature> featureProductFeatureMap = this
                        .getProductFeatureMap(this.m_featureDetails, new Date());

                try {

                    resultsFromServer = cl.getLicenses(isSimpleCheckOut, featureProductFeatureMap,
                            argLicenseServer, isExplicit, this.m_featureDetails, this.m_lock,
                            customProperties);

                } catch (AutopassJException argAutopassJException) {

                    throw argAutopassJException;
                }

            }

            // Only the first valid result's checkout id is kept, and it is later stamped onto
            // every rebuilt result; temp gathers the invalid results in server order.
            String checkOutId = null;
            List<Result> temp = new ArrayList<>();

            for (int i = 0; i < resultsFromServer.size(); i++) {

                // Pairs the i-th server result with the i-th requested feature, so the loop
                // depends on the server answering in request order and with no more results than
                // there are requested features.
                FeatureDetails argFeatureDetails = this.m_featureDetails.get(i);
                Result result = resultsFromServer.get(i);

                if (result.isValid()) {

                    try {
                        // The clone, not the server result's own license, goes into the map that
                        // getResultList reads; getResultList's explicit branch later sets the
                        // actual capacity of these map entries to 0.
                        License license = (License) result.getLicense().clone();
                        // collect the checked out license
                        licenses.put(license.getRawLicense().trim(), license);

                        // Locking happens only when the caller asked for it and only on the
                        // implicit path; explicit check-outs never lock to a license here.
                        if (lockForImlpicit && !isExplicit) {

                            // The configured license model decides whether this kind of check-out
                            // locks. Simple check-outs lock for models 2, 4, 5 and 7, and commuter
                            // check-outs lock for 3, 4, 6 and 7. Models 4 and 7 therefore lock in
                            // both cases, and any other model never locks.
                            int licenseModel = ConfigurationManager
                                    .getConfiguration(this.m_autopassGroup).getConfigurationManager()
                                    .getLicenseModel();
                            boolean lock = false;
                            if (isSimpleCheckOut
                                    && ((licenseModel == 2)
                                            || (licenseModel == 4)
                                            || (licenseModel == 5)
                                            || (licenseModel == 7))) {

                                lock = true;

                            } else if (!isSimpleCheckOut
                                    && ((licenseModel == 3)
                                            || (licenseModel == 4)
                                            || (licenseModel == 6)
                                            || (licenseModel == 7))) {

                                lock = true;
                            }

                            if (lock) {

                                try {
                                    // The lock uses the checked-out license's own feature id and
                                    // version but the capacity of the requested feature; a failure
                                    // is only logged, and the license still counts as checked out
                                    // in the returned list.
                                    Feature explicitFeature = new Feature(license.getFeatureID(),
                                            license.getFeatureVersion());

                                    ConfigurationManager.getConfiguration(this.m_autopassGroup)
                                            .getTrackingManager().lockToLicense(license,
                                                    argFeatureDetails, explicitFeature,
                                                    argFeatureDetails.getCapacity(), this.m_lock);
                                } catch (Exception argException) {

                                    LicenseEnforcer.LOG.error("checkOut()", "License Lock failed for "
                                            + argFeatureDetails.getFeatureID() + ":"
                                            + argFeatureDetails.getFeatureVersion());
                                }

                            }

                        }

                        if (checkOutId == null) {
                            checkOutId = result.getCheckOutId();
                        }
                    } catch (Exception argException) {
                        // Any exception while handling a valid result, including the clone, is
                        // logged; that result then appears neither among the collected licenses
                        // nor among the failed results.
                        LicenseEnforcer.LOG.error("checkOut", argException.toString());
                    }
                } else {

                    temp.add(result);
                }

            }

            // The valid part of the answer is rebuilt from the collected licenses rather than
            // copied from the server results. In the explicit case its order follows the HashMap's
            // iteration; in the implicit case it follows the order of m_featureDetails.
            resultList = this.getResultList(isExplicit, this.m_productDefinition, licenses,
                    checkOutId, lockForImlpicit);

            if (!temp.isEmpty()) {

                // getFailedResults replaces each failed result's feature details with the caller's
                // requested FeatureDetails of the same id before the failures are appended after
                // the valid results.
                temp = this.getFailedResults(temp);

                for (int j = 0; j < temp.size(); j++) {

                    resultList.add(temp.get(j));
                }
            }

        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
        }

        return resultList;

    }

    /**
     * Validate the lock values against the server lock type of the product definition.
     *
     * @throws AutopassJException
     *             the licensing exception
     */
    private void validateLock() throws AutopassJException {

        // A server instance is one whose group configuration has autopassj.server.instance set to
        // exactly "Y"; such instances skip every lock check, and any other value or a missing key
        // means the lock is validated.
        boolean isServerInstance = ((ConfigurationManager
                .getConfiguration(this.m_autopassGroup).getAutopassJConfigData()
                .getValue("autopassj.server.instance") != null)
                        && ConfigurationManager.getConfiguration(this.m_autopassGroup)
                                .getAutopassJConfigData()
                                .getValue("autopassj.server.instance")
                                .equals("Y"));
        if (!isServerInstance) {

            int lockType;
            List<String> lockValue;

            try {

                // Only the first entry of the definition's server lock types is used; an empty
                // list, a non-numeric entry, a null lock or a failure reading the lock value all
                // surface as error 13003.
                lockType = Integer
                        .parseInt(this.m_productDefinition.getServerLockType().get(0));
                lockValue = this.m_lock.getValue(lockType);

            } catch (Exception e) {
                throw new AutopassJException(
                        13003,
                        LicenseEnforcer.MESSAGES
                                .getMessage("exception.floating.license.feature.not.supported"));
            }

            // A present lock value is checked according to the lock type below; when the lock has
            // no value for that type, the fallback branch decides instead.
            if ((lockValue != null) && (!lockValue.equals(""))) {

                switch (lockType) {
                    // Type 1 parses the first lock value as an IP range and accepts it only with
                    // address family 4 or 6; anything else raises IPAddressException 7000 with the
                    // value in the message.
                    case 1:
                        // IP Address validation
                        IPRange ipRange = new IPRange(lockValue.get(0));
                        if ((ipRange.getAddressFamily() != 4)
                                && (ipRange.getAddressFamily() != 6)) {
                            throw new IPAddressException(
                                    7000,
                                    LicenseEnforcer.MESSAGES
                                            .getFormattedMessage(
                                                    "exception.invalid.IPAddress",
                                                    LicenseEnforcer.MESSAGES
                                                            .getFormattedMessage(
                                                                    "info.IPRange.IPv6.address",
                                                                    lockValue)));
                        }
                        break;
                    case 2:
                        // no lock validation needed.
                        break;
                    // Type 4 needs a device id: with exactly one value that string must be
                    // non-empty, and with any other count the list must be non-empty; either
                    // failure raises 7041.
                    case 4:
                        // validation for deviceId string passed. not NULL or empty
                        if (lockValue.size() == 1) {
                            if (lockValue.get(0).length() == 0) {

                                throw new LicenseValidationException(
                                        7041,
                                        LicenseEnforcer.MESSAGES
                                                .getMessage("exception.license.deviceID.lock.value.not.passed"));

                            }
                        } else if (lockValue.equals("") || lockValue.isEmpty()) {

                            throw new LicenseValidationException(
                                    7041,
                                    LicenseEnforcer.MESSAGES
                                            .getMessage("exception.license.deviceID.lock.value.not.passed"));
                        }
                        break;
                    // Any server lock type other than 1, 2 or 4 is rejected with 9506, even though
                    // the lock supplied a value for it.
                    default:
                        throw new AutopassJException(
                                9506,
                                LicenseEnforcer.MESSAGES
                                        .getMessage("exception.unable.to.get.lock"));
                }

            } else {
                // With no value for the configured type, the lock is still accepted if it holds a
                // value under type -1; only when that value is also null does 9506 report the
                // mismatch, naming the configured type.
                if (this.m_lock.getValue(-1) == null) {
                    throw new AutopassJException(
                            9506,
                            LicenseEnforcer.MESSAGES.getFormattedMessage(
                                    "exception.mismatch.in.server.lock.type",
                                    this.m_productDefinition
                                            .getServerLockType().get(0)));
                }
            }

        }

    }

    /**
     * Gets the failed results.
     *
     * @param argTemp
     *            the Result List
     * @return the failed results
     */
    private List<Result> getFailedResults(List<Result> argTemp) {

        // For each requested feature, every failed result with the same feature id gets that
        // FeatureDetails object, replacing the one the server returned; results with null details
        // or an unmatched id keep theirs. If two requested features share an id, the later one in
        // m_featureDetails wins. Example: with 101:1.0 at capacity 5 requested, a failed result
        // carrying 101:X ends up reporting 101:1.0 and capacity 5. The list is changed in place
        // and returned.
        Iterator<FeatureDetails> iterFeatureDetails = this.m_featureDetails.iterator();

        while (iterFeatureDetails.hasNext()) {
            FeatureDetails featureDetails = iterFeatureDetails.next();
            Iterator<Result> iterResult = argTemp.iterator();
            while (iterResult.hasNext()) {
                Result temp = iterResult.next();
                if (temp.getFeatureDetails() != null) {
                    if (temp.getFeatureDetails().getFeatureID() == featureDetails
                            .getFeatureID()) {
                        temp.setFeatureDetails(featureDetails);
                    }
                }
            }
        }
        return argTemp;
    }

    /**
     * Check out with validation.
     *
     * @param argExpiryDate
     *            the expiry date
     * @param lockToLicenseFlag
     *            the lock to license flag
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> checkOutWithValidation(Date argExpiryDate,
            boolean lockToLicenseFlag, Properties customProperties)
            throws AutopassJException {

        // For each requested implicit feature, the capacity already held locally is summed and
        // only the shortfall is sent to the server. With lockToLicenseFlag, the local part is
        // locked first and the server-granted part afterwards, and the local lock is released when
        // the server part fails. Lock failures are gathered in localResultMap and override the
        // rebuilt results at the end.
        List<Result> resultsFromServer = new ArrayList<>();
        List<FeatureDetails> featuresToCheckOut = new ArrayList<>();
        List<Result> resultList = new ArrayList<>();
        Map<FeatureDetails, Result> localResultMap = new HashMap<>();

        if (this.m_productDefinition != null) {

            // validation of lock
            this.validateLock();

            if (!this.checkIfAllImplicit()) {
                throw new AutopassJException(7070,
                        LicenseEnforcer.MESSAGES.getMessage("all.features.not.implicit"));
            }

            // Records how much local capacity was locked per feature, so it can be released again
            // when that feature's server check-out or its follow-up lock fails.
            Map<Feature, Long> featuresEarlierLockedToCapacity = new HashMap<>();

            // certain validation
            for (FeatureDetails featureDetails : this.m_featureDetails) {

                List<License> licenses = new ArrayList<>();
                String versionX = "X";
                int featureId = featureDetails.getFeatureID();
                String featureVersion = featureDetails.getFeatureVersion();
                long featureCapacityRequired = featureDetails.getCapacity();

                List<License> aggregatedLicenses = new ArrayList<>();

                try {

                    // Fetches the licenses already held for this feature, evaluated at
                    // argExpiryDate. Error 5997 sends the full requested feature to the server;
                    // any other AutopassJException is swallowed, leaves the list empty and so also
                    // sends the feature to the server through the size check below.
                    aggregatedLicenses = this.getAllAggregatedLicenses(featureId, featureVersion,
                            this.m_productDefinitionPath, false, this.m_lock, argExpiryDate);

                } catch (AutopassJException argAutopassJException) {

                    if (argAutopassJException.getAutopassJErrorDetails()
                            .getErrorCode() == 5997) {

                        featuresToCheckOut.add(featureDetails);

                        continue;
                    }

                }

                int size = aggregatedLicenses.size();

                if (size == 0) {

                    featuresToCheckOut.add(featureDetails);

                    continue;
                }

                // A held license counts when its feature id matches and either version is "X" in
                // any case or the two versions are equal. For a request of 101:2.0, held 101:X and
                // 101:2.0 count and 101:1.0 does not; a request for 101:x accepts every version.
                for (int count = 0; count < size; count++) {

                    License tempLicense = aggregatedLicenses.get(count);

                    if (tempLicense.getFeatureID() == featureId) {

                        String tempLicenseFeatureVersion = tempLicense
                                .getFeatureVersion();

                        if (tempLicenseFeatureVersion
                                .equalsIgnoreCase(versionX)
                                || featureVersion.equalsIgnoreCase(versionX)
                                || (tempLicenseFeatureVersion.equals(featureVersion))) {

                            licenses.add(tempLicense);

                        }
                    }
                }

                // With no usable local license, the whole requested FeatureDetails goes to the
                // server unchanged.
                if (licenses.isEmpty()) {

                    LicenseEnforcer.LOG.debug("getLicenseDetail",
                            LicenseEnforcer.MESSAGES.getMessage("info.no.license.found"));
                    featuresToCheckOut.add(featureDetails);

                    continue;
                }

                // The sum of the capacities of all matching licenses, e.g. two held licenses of 3
                // and 4 give 7 available.
                long capacityAvailable = 0;

                for (License license : licenses) {
                    capacityAvailable += license.getCapacityLong();
                }

                List<String> list = new ArrayList<>();
                ProductFeature pf = null;
                List<Feature> featureDetailList = new ArrayList<>();
                ProductDefinition productDef = ConfigurationManager
                        .getProductDefinitionStore()
                        .getProductDefinition(this.m_productDefinitionPath);
                // The ProductFeature is resolved through a separate Enforcer for this group at the
                // current time; any failure leaves pf null and the enabling list empty, and the
                // LockUnit below then receives no enabling features.
                try {
                    pf = new Enforcer(this.m_autopassGroup).getProductFeature(
                            LicenseUtility.getProductDefinitionContext(productDef,
                                    this.m_autopassGroup),
                            featureDetails.getFeatureID(),
                            featureDetails.getFeatureVersion(), this.m_lock,
                            new Date());
                } catch (Exception e) {
                    // do nothing
                }
                list = null != pf ? pf.getEnablingLicenseListForInternaUse()
                        : Collections.emptyList();

                // entries have the form [featureId:featureVersion]
                for (String fea : list) {

                    // Parses an entry such as "[101:2.0]" into id 101 and version "2.0"; an entry
                    // without ':' or ']' makes substring or parseInt throw, which ends the method.
                    // contains drops repeats according to Feature equality.
                    int featureID = Integer.parseInt(fea.substring(1,
                            fea.indexOf(':')));
                    String localFeatureVersion = fea.substring(
                            fea.indexOf(':') + 1, fea.indexOf(']'));

                    Feature featureDetail = new Feature(featureID, localFeatureVersion);

                    if (!featureDetailList.contains(featureDetail)) {
                        featureDetailList.add(featureDetail);
                    }

                }

                // Shortfall case: with 10 required and 7 available, a new FeatureDetails for 3 is
                // queued, copying id, version, expiry minutes and commuter days from the request;
                // with enough local capacity, nothing for this feature goes to the server.
                if (featureCapacityRequired > capacityAvailable) {

                    // count required features
                    long capacityToCheckOut = featureCapacityRequired - capacityAvailable;

                    FeatureDetails featureDetailsToCheckOut = new FeatureDetails();

                    featureDetailsToCheckOut.setCapacity(capacityToCheckOut);
                    featureDetailsToCheckOut.setExpiryInMinutes(featureDetails.getExpiryInMinutes());
                    featureDetailsToCheckOut.setFeatureID(featureId);
                    featureDetailsToCheckOut.setFeatureVersion(featureVersion);
                    featureDetailsToCheckOut.setNoOfCommuterDays(featureDetails.getNoOfCommuterDays());

                    featuresToCheckOut.add(featureDetailsToCheckOut);

                    Integer licenseModel = ConfigurationManager
                            .getConfiguration(this.m_autopassGroup).getConfigurationManager()
                            .getLicenseModel();
                    // Local capacity is locked ahead of the server check-out only for license
                    // models 2, 4, 5 and 7 with lockToLicenseFlag set; other models queue the
                    // shortfall but lock nothing locally here.
                    if (((licenseModel == 2) || (licenseModel == 4)
                            || (licenseModel == 5)
                            || (licenseModel == 7))
                            && lockToLicenseFlag) {

                        try {
                            new LockUnit(featureDetails.getFeatureID(),
                                    featureDetails.getFeatureVersion(),
                                    featureDetailList, this.m_lock, capacityAvailable);

                            // Recorded only when constructing the LockUnit did not throw, so a
                            // later release covers just the capacity locked here, 7 in the example
                            // above.
                            featuresEarlierLockedToCapacity.put(
                                    new Feature(featureDetails.getFeatureID(),
                                            featureDetails.getFeatureVersion()),
                                    capacityAvailable);
                        } catch (AutopassJException argException) {

                            // A lock failure becomes an invalid Result whose FeatureDetails holds
                            // only id and version; the final override finds it only if
                            // FeatureDetails equals and hashCode treat it as equal to a rebuilt
                            // result's details.
                            Result localResult = new Result();
                            localResult.setValid(false);
                            FeatureDetails localFeatureDetails = new FeatureDetails();
                            localFeatureDetails.setFeatureID(featureDetails.getFeatureID());
                            localFeatureDetails.setFeatureVersion(featureDetails.getFeatureVersion());
                            localResult.setFeatureDetails(localFeatureDetails);
                            localResult.setErrorDetails(argException
                                    .getAutopassJErrorDetails());
                            localResultMap.put(localFeatureDetails, localResult);

                            LicenseEnforcer.LOG.error("checkOutWithValidation()",
                                    "Lock failed for " + featureDetails.getFeatureID() + ":"
                                            + featureDetails.getFeatureVersion());
                        }

                    }

                } else {

                    // Enough local capacity: with lockToLicenseFlag the full requested capacity is
                    // locked locally whatever the license model, and no server call is queued for
                    // this feature.
                    if (lockToLicenseFlag) {
                        try {
                            new LockUnit(featureDetails.getFeatureID(),
                                    featureDetails.getFeatureVersion(),
                                    featureDetailList, this.m_lock, featureCapacityRequired);

                            featuresEarlierLockedToCapacity.put(
                                    new Feature(featureDetails.getFeatureID(),
                                            featureDetails.getFeatureVersion()),
                                    featureCapacityRequired);

                        } catch (AutopassJException argException) {

                            LicenseEnforcer.LOG.error("checkOutWithValidation()",
                                    "Lock failed for " + featureDetails.getFeatureID() + ":"
                                            + featureDetails.getFeatureVersion());

                            Result localResult = new Result();
                            localResult.setValid(false);
                            FeatureDetails localFeatureDetails = new FeatureDetails();
                            localFeatureDetails.setFeatureID(featureDetails.getFeatureID());
                            localFeatureDetails.setFeatureVersion(featureDetails.getFeatureVersion());
                            localResult.setFeatureDetails(localFeatureDetails);
                            localResult.setErrorDetails(argException
                                    .getAutopassJErrorDetails());
                            localResultMap.put(localFeatureDetails, localResult);
                        }

                    }
                }

            }

            // Only features with a shortfall or without a usable local license reach the server;
            // when there are none, the method goes straight to rebuilding results.
            int count = featuresToCheckOut.size();

            List<Result> temp = new ArrayList<>();
            String checkOutId = null;

            if (count != 0) {

                Integer licenseModel = ConfigurationManager
                        .getConfiguration(this.m_autopassGroup).getConfigurationManager()
                        .getLicenseModel();
                // Server check-out is attempted only for license models 2, 4, 5 and 7; any other
                // model turns each queued feature into an invalid Result with error 585 and
                // releases its earlier local lock.
                if ((licenseModel == 2)
                        || (licenseModel == 4)
                        || (licenseModel == 5)
                        || (licenseModel == 7)) {

                    // Always a simple implicit check-out described as "Live checkout" and sent
                    // without an explicit license server, for the queued features resolved to
                    // ProductFeatures at argExpiryDate.
                    ConcurrentLicense cl = new ConcurrentLicense(
                            this.m_productDefinitionPath, "Live checkout", this.m_lock,
                            this.m_autopassGroup);

                    resultsFromServer = cl.getLicenses(true, this.getProductFeatureMap(featuresToCheckOut, argExpiryDate),
                            null, false, featuresToCheckOut, this.m_lock, customProperties);

                    for (int i = 0; i < resultsFromServer.size(); i++) {

                        // Results are paired with featuresToCheckOut by position, the order in
                        // which the features were queued and sent.
                        FeatureDetails argFeatureDetails = featuresToCheckOut.get(i);
                        Result result = resultsFromServer.get(i);

                        if (result.isValid()) {

                            List<Feature> featureDetailList1 = new ArrayList<>();
                            ProductFeature pf1 = null;

                            // The same resolution as in the first loop is repeated for each valid
                            // server result; a lookup failure again yields an empty enabling list.
                            ProductDefinition productDef1 = ConfigurationManager
                                    .getProductDefinitionStore()
                                    .getProductDefinition(this.m_productDefinitionPath);
                            try {
                                pf1 = new Enforcer(this.m_autopassGroup).getProductFeature(
                                        LicenseUtility.getProductDefinitionContext(
                                                productDef1, this.m_autopassGroup),
                                        argFeatureDetails.getFeatureID(),
                                        argFeatureDetails.getFeatureVersion(),
                                        this.m_lock, new Date());
                            } catch (Exception e) {
                                // do nothing
                            }
                            List<String> list1 = null != pf1 ? pf1
                                    .getEnablingLicenseListForInternaUse()
                                    : Collections.emptyList();

                            for (String fea : list1) {

                                int featureID = Integer.parseInt(fea
                                        .substring(1, fea.indexOf(':')));
                                String featureVersion = fea.substring(
                                        fea.indexOf(':') + 1, fea.indexOf("]"));

                                Feature localFeatureDetail = new Feature(featureID, featureVersion);

                                if (!featureDetailList1.contains(localFeatureDetail)) {
                                    featureDetailList1.add(localFeatureDetail);
                                }

                            }

                            // Locks the capacity the server granted, the queued shortfall; on
                            // failure, local capacity recorded earlier for the same feature is
                            // released and an invalid Result is stored in localResultMap.
                            try {
                                if (lockToLicenseFlag) {
                                    new LockUnit(argFeatureDetails.getFeatureID(),
                                            argFeatureDetails.getFeatureVersion(),
                                            featureDetailList1, this.m_lock,
                                            argFeatureDetails.getCapacity());
                                }
                            } catch (AutopassJException argException) {

                                // The lookup by argFeatureDetails.getFeature() relies on Feature
                                // equality matching the id-and-version key stored in
                                // featuresEarlierLockedToCapacity.
                                if (featuresEarlierLockedToCapacity.containsKey(
                                        argFeatureDetails.getFeature())) {

                                    long releaseCapacity = featuresEarlierLockedToCapacity
                                            .get(argFeatureDetails.getFeature())
                                            .longValue();

                                    if (releaseCapacity > 0) {
                                        List<FeatureDetails> featuresToRelease = new ArrayList<>();
                                        // The queued FeatureDetails gets its capacity overwritten
                                        // with the locally locked amount, so releaseCapacity frees
                                        // exactly that, e.g. 7 rather than the shortfall of 3;
                                        // this changes the object inside featuresToCheckOut.
                                        argFeatureDetails.setCapacity(releaseCapacity);
                                        featuresToRelease.add(argFeatureDetails);

                                        if (lockToLicenseFlag) {
                                            try {

                                                ConfigurationManager
                                                        .getConfiguration(this.m_autopassGroup)
                                                        .getLicenseHandler()
                                                        .releaseCapacity(
                                                                this.m_productDefinitionPath,
                                                                featuresToRelease, this.m_lock);

                                            } catch (Exception argException1) {

                                                // A release failure on this path is only logged, so
                                                // the invalid Result is still recorded and the loop
                                                // continues.
                                                LicenseEnforcer.LOG
                                                        .error("checkOutWithValidation()",
                                                                "releaseCapacity failed for "
                                                                        + argFeatureDetails
                                                                                .getFeatureID()
                                                                        + ":"
                                                                        + argFeatureDetails
                                                                                .getFeatureVersion());

                                            }
                                        }

                                    }
                                }

                                Result localResult = new Result();
                                localResult.setValid(false);
                                FeatureDetails localFeatureDetails = new FeatureDetails();
                                localFeatureDetails.setFeatureID(argFeatureDetails.getFeatureID());
                                localFeatureDetails.setFeatureVersion(argFeatureDetails.getFeatureVersion());
                                localResult.setFeatureDetails(localFeatureDetails);
                                localResult.setErrorDetails(argException
                                        .getAutopassJErrorDetails());
                                localResultMap.put(localFeatureDetails, localResult);

                                LicenseEnforcer.LOG.error("checkOutWithValidation()",
                                        "Lock failed for " + argFeatureDetails.getFeatureID() + ":"
                                                + argFeatureDetails.getFeatureVersion());
                            }

                            // The first valid server result supplies the checkout id that every
                            // rebuilt result carries.
                            if (checkOutId == null) {
                                checkOutId = result.getCheckOutId();
                            }
                        } else {

                            // A failed server check-out also gives back the capacity locked
                            // locally beforehand; here a releaseCapacity error is not caught and
                            // leaves the method.
                            temp.add(result);

                            if (featuresEarlierLockedToCapacity.containsKey(
                                    argFeatureDetails.getFeature())) {

                                long releaseCapacity = featuresEarlierLockedToCapacity.get(
                                        argFeatureDetails.getFeature())
                                        .longValue();

                                List<FeatureDetails> featuresToRelease = new ArrayList<>();
                                argFeatureDetails.setCapacity(releaseCapacity);
                                featuresToRelease.add(argFeatureDetails);

                                if (lockToLicenseFlag) {
                                    ConfigurationManager
                                            .getConfiguration(this.m_autopassGroup)
                                            .getLicenseHandler()
                                            .releaseCapacity(
                                                    this.m_productDefinitionPath,
                                                    featuresToRelease, this.m_lock);
                                }

                            }
                        }
                    }

                } else {
                    // The error is logged once for the whole batch, then every queued feature gets
                    // its own invalid result below.
                    LicenseEnforcer.LOG.error("checkOutWithValidation",
                            LicenseEnforcer.MESSAGES.getFormattedMessage(
                                    "license.model.incorrect", licenseModel));

                    for (FeatureDetails argFeatureDetails : featuresToCheckOut) {

                        Result localResult = new Result();
                        localResult.setValid(false);
                        FeatureDetails localFeatureDetails = new FeatureDetails();
                        localFeatureDetails
                                .setFeatureID(argFeatureDetails.getFeatureID());
                        localFeatureDetails
                                .setFeatureVersion(argFeatureDetails.getFeatureVersion());
                        localResult.setFeatureDetails(localFeatureDetails);

                        ErrorDetails errorDetails = new ErrorDetails();
                        errorDetails.setCustomMessage(LicenseEnforcer.MESSAGES
                                .getFormattedMessage("license.model.incorrect",
                                        licenseModel));
                        // The invalid result carries error code 585, with the formatted
                        // license-model message as both the error message and the custom message.
                        errorDetails.setErrorCode(585);
                        errorDetails.setErrorMessage(LicenseEnforcer.MESSAGES
                                .getFormattedMessage("license.model.incorrect",
                                        licenseModel));

                        localResult.setErrorDetails(errorDetails);
                        temp.add(localResult);

                        if (featuresEarlierLockedToCapacity.containsKey(
                                argFeatureDetails.getFeature())) {

                            long releaseCapacity = featuresEarlierLockedToCapacity.get(
                                    argFeatureDetails.getFeature())
                                    .longValue();

                            List<FeatureDetails> featuresToRelease = new ArrayList<>();
                            argFeatureDetails.setCapacity(releaseCapacity);
                            featuresToRelease.add(argFeatureDetails);

                            if (lockToLicenseFlag) {
                                ConfigurationManager
                                        .getConfiguration(this.m_autopassGroup)
                                        .getLicenseHandler()
                                        .releaseCapacity(
                                                this.m_productDefinitionPath,
                                                featuresToRelease, this.m_lock);
                            }

                        }
                    }

                }

            }

            // The valid results are rebuilt from LicenseUtility.getLicenses for this definition
            // path, not from the server results, so features satisfied locally and those satisfied
            // by the server are treated alike; with lockToLicenseFlag, getResultList sets the
            // capacity of matched licenses to 0.
            resultList = this.getResultList(false, this.m_productDefinition,
                    LicenseUtility.getLicenses(this.m_productDefinitionPath,
                            null, this.m_autopassGroup),
                    checkOutId, lockToLicenseFlag);
            // The copy is iterated while resultList is overwritten by position; any rebuilt result
            // whose FeatureDetails equals a key of localResultMap is replaced by the recorded lock
            // failure.
            List<Result> localResultList = new ArrayList<>();
            localResultList.addAll(resultList);

            for (int i = 0; i < localResultList.size(); i++) {

                if (localResultMap.containsKey(localResultList.get(i)
                        .getFeatureDetails())) {

                    resultList.set(i, localResultMap.get(localResultList.get(i)
                            .getFeatureDetails()));
                }
            }

            if (!temp.isEmpty()) {

                // Failed server results get the requested FeatureDetails back, matched by feature
                // id, before they are merged.
                temp = this.getFailedResults(temp);
                localResultList = new ArrayList<>();
                localResultList.addAll(resultList);

                // First pass: the i-th failure replaces the i-th result only when both carry equal
                // FeatureDetails, compared position by position up to the shorter list.
                for (int i = 0; ((i < localResultList.size()) && (i < temp.size())); i++) {

                    if ((temp.get(i) != null)
                            && temp.get(i).getFeatureDetails()
                                    .equals(localResultList.get(i)
                                            .getFeatureDetails())) {

                        resultList.set(i, temp.get(i));
                    }
                }

                localResultList = new ArrayList<>();
                localResultList.addAll(resultList);
                // Second pass: failures whose FeatureDetails equal those of no current result are
                // appended; failures that match some result by details are not appended.
                for (int j = 0; j < temp.size(); j++) {

                    boolean found = false;

                    for (int i = 0; i < localResultList.size(); i++) {

                        if ((temp.get(j) != null)
                                && temp.get(j).getFeatureDetails()
                                        .equals(localResultList.get(i)
                                                .getFeatureDetails())) {
                            found = true;
                        }
                    }

                    if (!found) {
                        resultList.add(temp.get(j));
                    }
                }
            }

        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            "PDF Object is empty"));
        }

        return resultList;

    }

    /**
     * Peek check out.
     *
     * @param argCustomProperties
     *            the custom properties
     * @param argLicenseServer
     *            the license server
     * @return the result
     * @throws AutopassJException
     *             the autopass J exception
     */
    public Result peekCheckOut(Properties argCustomProperties,
            LicenseServer argLicenseServer) throws AutopassJException {

        // Only the first requested feature is peeked and the rest of m_featureDetails is ignored;
        // no lock or explicit/implicit validation runs first.
        FloatingLicenseHandler floatingLicenseHandler = new FloatingLicenseHandler(
                this.m_productDefinition, this.m_lock, this.m_autopassGroup);
        return floatingLicenseHandler.peekCheckOut(
                this.m_featureDetails.get(0), argCustomProperties, argLicenseServer);

    }

    /**
     * Check out.
     *
     * @param isExplicit
     *            the is explicit
     * @param lockForImlpicit
     *            the lock for imlpicit
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> checkOut(boolean isExplicit,
            LicenseServer argLicenseServer, boolean lockForImlpicit,
            Properties customProperties) throws AutopassJException {

        // Delegates with isSimpleCheckOut true, which selects the simple check-out and, for
        // implicit locking, license models 2, 4, 5 and 7.
        return this.checkOut(isExplicit, true, argLicenseServer, lockForImlpicit,
                customProperties);
    }

    /**
     * Check out commuter.
     *
     * @param isExplicit
     *            the is explicit
     * @param lockForImlpicit
     *            the lock for imlpicit
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> checkOutCommuter(boolean isExplicit,
            LicenseServer argLicenseServer, boolean lockForImlpicit,
            Properties customProperties) throws AutopassJException {

        // Commuter variant: isSimpleCheckOut false, so implicit locking in the private checkOut
        // follows license models 3, 4, 6 and 7 instead.
        return this.checkOut(isExplicit, false, argLicenseServer, lockForImlpicit,
                customProperties);
    }

    /**
     * CheckIfAllImplicit('false' -> if all features are not implicit else 'true' -> all
     * features are implicit.
     *
     * @return true, if successful
     * @throws AutopassJException
     *             the licensing exception
     */
    private boolean checkIfAllImplicit() throws AutopassJException {

        // Stops at the first explicit feature and returns false; an unknown feature met before
        // that throws 7064 instead, and an empty feature list returns true.
        boolean allImplicit = true;

        com.hp.autopassj.core.pdf.helper.Feature feature = null;

        for (FeatureDetails fd : this.m_featureDetails) {

            feature = ProductDefinitionUtility.getFeature(this.m_productDefinition,
                    fd.getFeatureID(), fd.getFeatureVersion());
            if (feature == null) {
                throw new AutopassJException(7064,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "exception.invalid.feature",
                                fd.getFeatureID() + ":" + fd.getFeatureVersion()));
            }

            if (feature.isExplicit()) {

                allImplicit = false;
                break;
            }

        }

        return allImplicit;
    }

    /**
     * Check if all explicit.
     *
     * @return true, if successful
     * @throws AutopassJException
     *             the licensing exception
     */
    private boolean checkIfAllExplicit() throws AutopassJException {

        // Each feature is checked for existence (7064), then for a feature license model of 1, 6
        // or 7 (also 7064, thrown rather than returned), and only then for being explicit. The
        // first implicit feature returns false, and an empty list returns true.
        boolean allExplicit = true;

        com.hp.autopassj.core.pdf.helper.Feature feature = null;

        for (FeatureDetails fd : this.m_featureDetails) {

            feature = ProductDefinitionUtility.getFeature(this.m_productDefinition,
                    fd.getFeatureID(), fd.getFeatureVersion());
            if (feature == null) {
                throw new AutopassJException(7064,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "exception.invalid.feature",
                                fd.getFeatureID() + ":" + fd.getFeatureVersion()));
            }

            if ((feature.getLicenseModel() != 1)
                    && (feature.getLicenseModel() != 6)
                    && (feature.getLicenseModel() != 7))

            {
                throw new AutopassJException(7064,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "exception.feature.not.floating",
                                feature.getFeatureID() + ":"
                                        + feature.getFeatureVersion()));

            }

            if (!feature.isExplicit()) {

                allExplicit = false;
                break;
            }

        }

        return allExplicit;
    }

    /**
     * Check if all floating feature.
     *
     * @throws AutopassJException
     *             the licensing exception
     */
    private void checkIfAllFloatingFeature() throws AutopassJException {

        // Stricter than checkIfAllExplicit: every feature must exist and have feature license
        // model exactly 1; failure is signalled only by throwing 7064, never by a return value.
        com.hp.autopassj.core.pdf.helper.Feature feature = null;

        for (FeatureDetails fd : this.m_featureDetails) {

            feature = ProductDefinitionUtility.getFeature(this.m_productDefinition,
                    fd.getFeatureID(), fd.getFeatureVersion());
            if (feature == null) {
                throw new AutopassJException(7064,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "exception.invalid.feature",
                                fd.getFeatureID() + ":" + fd.getFeatureVersion()));
            }

            if (feature.getLicenseModel() != 1) {

                throw new AutopassJException(7064,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "exception.feature.not.floating",
                                feature.getFeatureID() + ":"
                                        + feature.getFeatureVersion()));

            }

        }
    }

    /**
     * Gets the product feature map.
     *
     * @param argFeatureDetails
     *            the feature details
     * @return the product feature map
     */
    private Map<FeatureDetails, ProductFeature> getProductFeatureMap(
            List<FeatureDetails> argFeatureDetails, Date argExpDate) {

        // The LinkedHashMap keeps the order of argFeatureDetails. A feature whose lookup throws or
        // returns null is silently left out, so the map can be smaller than the list, and
        // FeatureDetails keys that are equal collapse into one entry.
        Map<FeatureDetails, ProductFeature> featureProductFeatureMap = new LinkedHashMap<>();

        ProductFeature productFeature = null;

        for (FeatureDetails featureDetails : argFeatureDetails) {

            try {
                // The lookup uses this instance's definition path and lock with argExpDate as the
                // date; the callers in this class pass the current time, except
                // checkOutWithValidation, which passes its expiry date.
                productFeature = this.getProductFeature(this.m_productDefinitionPath,
                        featureDetails.getFeatureID(),
                        featureDetails.getFeatureVersion(), this.m_lock,
                        argExpDate);

                if (productFeature != null) {
                    featureProductFeatureMap.put(featureDetails, productFeature);
                }

            } catch (AutopassJException e) {
                // do nothing
            }

        }

        return featureProductFeatureMap;

    }

    /**
     * Gets the key to remote check out.
     *
     * @param argIsExplict
     *            the is explict
     * @param customProperties
     *            the custom properties
     * @return the key to remote check out
     * @throws AutopassJException
     *             the licensing exception
     */
    public String getKeyToRemoteCheckOut(boolean argIsExplict,
            Properties customProperties) throws AutopassJException {

        // The definition is fetched again from its path rather than reusing m_productDefinition;
        // when that yields null, the method returns null without validating anything.
        ProductDefinition productDefinition = this
                .getProductDefinition(this.m_productDefinitionPath);

        String fileContents = null;

        if (productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            ConcurrentLicense concurrentLicense = new ConcurrentLicense(
                    this.m_productDefinitionPath, null, this.m_lock, this.m_autopassGroup);

            if (argIsExplict) {

                if (!this.checkIfAllExplicit()) {
                    throw new AutopassJException(7071,
                            LicenseEnforcer.MESSAGES.getMessage("all.features.not.explicit"));
                }

                // An explicit remote key also needs every feature to have license model exactly 1,
                // which checkIfAllExplicit alone does not require.
                this.checkIfAllFloatingFeature();

                fileContents = concurrentLicense.getKeyToRemoteCheckOut(this.m_featureDetails,
                        this.m_checkOutDescription, customProperties);

            } else {

                if (!this.checkIfAllImplicit()) {
                    throw new AutopassJException(7070,
                            LicenseEnforcer.MESSAGES.getMessage("all.features.not.implicit"));

                }

                // The implicit variant sends the ProductFeature map, resolved at the current time,
                // in place of the raw feature list.
                Map<FeatureDetails, ProductFeature> featureProductFeatureMap = this
                        .getProductFeatureMap(this.m_featureDetails, new Date());
                fileContents = concurrentLicense.getKeyToRemoteCheckOut(
                        featureProductFeatureMap, this.m_checkOutDescription,
                        customProperties);

            }
        }

        return fileContents;
    }

    /**
     * Gets the result list.
     *
     * @param isExplicit
     *            the is explicit
     * @param argProductDefinition
     *            the product definition object
     * @param argLicenses
     *            the licenses
     * @param argCheckOutId
     *            the check out id
     * @param lockForImlpicit
     *            the lock for imlpicit
     * @return the result list
     */
    private List<Result> getResultList(boolean isExplicit,
            ProductDefinition argProductDefinition, Map<String, License> argLicenses,
            String argCheckOutId, boolean lockForImlpicit)
            throws AutopassJException {

        // Explicit: each collected license becomes one result for the first requested feature with
        // the same id, ignoring versions. Implicit: the collected licenses are combined with
        // explicit enablers and passed through the rule engine. Every aggregated license that
        // matches a requested feature by id and the version rule then yields a result, so one
        // feature can get several results and a feature with no match gets none.
        List<Result> resultList = new ArrayList<>();
        ArrayList<License> aggregatedExplicitLicenses = new ArrayList<>();
        ArrayList<License> finalLicenses = new ArrayList<>();

        License license = null;
        Result result = null;

        Iterator<License> licenseIterator = null;

        if (isExplicit) {

            // The iteration order of argLicenses decides the result order here; a license whose
            // feature id matches no requested feature yields no result.
            licenseIterator = argLicenses.values().iterator();

            while (licenseIterator.hasNext()) {

                Iterator<FeatureDetails> featureDetailsIterator = this.m_featureDetails
                        .iterator();

                license = licenseIterator.next();

                while (featureDetailsIterator.hasNext()) {

                    result = new Result();

                    FeatureDetails featureDetails = featureDetailsIterator.next();

                    if (license.getFeatureID() == featureDetails.getFeatureID()) {
                        result.setValid(true);
                        // Explicit results report an actual capacity of 0 on the license handed
                        // back.
                        license.setActualCapacity(0L);
                        result.setLicense(license);
                        result.setFeatureDetails(featureDetails);
                        result.setCheckOutId(argCheckOutId);
                        resultList.add(result);
                        break;
                    }
                }
            }

        } else {

            // If either step throws LicenseEnforceException, finalLicenses stays empty and
            // getAggregatedLicenses below is called with an empty list.
            try {
                aggregatedExplicitLicenses = this.getAllExplicitAggregatedLicenses(
                        argProductDefinition, this.getTempLicensesMap(argLicenses),
                        this.m_lock, new Date());

                finalLicenses = this.applyRuleEngine(argProductDefinition,
                        aggregatedExplicitLicenses);
            } catch (LicenseEnforceException e) {
                // do nothing
            }

            List<License> newAggregatedLicenses = this.getAggregatedLicenses(
                    argProductDefinition, finalLicenses, false, this.m_lock,
                    this.m_productDefinitionPath);

            String versionX = "X";

            int size = newAggregatedLicenses.size();

            String licenseFeatureVersion = null;

            Iterator<FeatureDetails> featureDetailsIterator = this.m_featureDetails
                    .iterator();

            while (featureDetailsIterator.hasNext()) {

                FeatureDetails featureDetails = featureDetailsIterator.next();

                for (int count = 0; count < size; count++) {

                    result = new Result();

                    license = newAggregatedLicenses.get(count);

                    licenseFeatureVersion = license.getFeatureVersion();

                    // Matching uses the same rule as checkOutWithValidation: the same id, and
                    // either version "X" in any case or equal versions; a license that matches two
                    // requested features is put into two results.
                    if (license.getFeatureID() == featureDetails.getFeatureID()
                            && ((licenseFeatureVersion.equalsIgnoreCase(versionX))
                                    || (featureDetails.getFeatureVersion()
                                            .equalsIgnoreCase(versionX))
                                    || (licenseFeatureVersion
                                            .equals(featureDetails.getFeatureVersion())))) {

                        result.setValid(true);
                        // With lockForImlpicit, the aggregated license's capacity is set to 0
                        // before it is returned.
                        if (lockForImlpicit) {
                            license.setCapacity(0L);
                        }
                        result.setLicense(license);
                        result.setFeatureDetails(featureDetails);
                        result.setCheckOutId(argCheckOutId);
                        resultList.add(result);
                    }
                }
            }

        }
        return resultList;
    }

    /**
     * Check in.
     *
     * @param isSimpleCheckIn
     *            the is simple check in
     * @param isExplicit
     *            the is explicit
     * @param isForceCheckIn
     *            the is force check in
     * @param argLock
     *            the Lock Object
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> checkIn(boolean isSimpleCheckIn, boolean isExplicit,
            boolean isForceCheckIn, Lock argLock) throws AutopassJException {

        // Lock validation and the feature-type checks run before any check-in, so a mixed feature
        // list fails with 7070 or 7071 without reaching the handler.
        List<Result> resultList = new ArrayList<>();
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                    this.m_lock, this.m_autopassGroup);
            if (isExplicit) {

                if (!this.checkIfAllExplicit()) {
                    throw new AutopassJException(7071,
                            LicenseEnforcer.MESSAGES.getMessage("all.features.not.explicit"));
                }

                resultList = flh.checkIn(isSimpleCheckIn, isExplicit, isForceCheckIn,
                        this.m_featureDetails, argLock);

            } else {

                if (!this.checkIfAllImplicit()) {
                    throw new AutopassJException(7070,
                            LicenseEnforcer.MESSAGES.getMessage("all.features.not.implicit"));

                }

                // A simple implicit check-in passes the requested features as they are; the
                // non-simple path expands each feature into its valid enablers from the product
                // definition and checks those in as explicit features.
                if (isSimpleCheckIn) {

                    resultList = flh.checkIn(isSimpleCheckIn, isExplicit, isForceCheckIn,
                            this.m_featureDetails, argLock);

                } else {

                    List<com.hp.autopassj.core.pdf.helper.Feature> featuresList = new ArrayList<>();

                    Map<FeatureDetails, ProductFeature> productFeaturemap = this
                            .getProductFeatureMap(this.m_featureDetails, new Date());

                    for (ProductFeature productFeature : productFeaturemap.values()) {

                        // Enablers of different requested features are concatenated without
                        // removing duplicates; features whose ProductFeature could not be resolved
                        // contribute nothing.
                        featuresList.addAll(ConcurrentLicenseUtility.getAllValidEnablers(
                                this.m_productDefinition, productFeature));
                    }

                    // the enablers are checked in as explicit features
                    isExplicit = true;
                    resultList = flh.checkIn(isSimpleCheckIn, isExplicit, isForceCheckIn,
                            this.getFeatureDetails(featuresList), argLock);

                }

            }
        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
        }

        return resultList;

    }

    /**
     * Gets the feature details.
     *
     * @param argFeaturesList
     *            the features list
     * @return the feature details
     */
    private List<FeatureDetails> getFeatureDetails(
            List<com.hp.autopassj.core.pdf.helper.Feature> argFeaturesList) {

        // Only id, version and commuter days are carried over; capacity and expiry stay at the
        // FeatureDetails defaults.
        List<FeatureDetails> featureDetailsList = new ArrayList<>();

        FeatureDetails featureDetail = null;

        for (com.hp.autopassj.core.pdf.helper.Feature feature : argFeaturesList) {

            featureDetail = new FeatureDetails();
            featureDetail.setFeatureID(feature.getFeatureID());
            featureDetail.setFeatureVersion(feature.getFeatureVersion());
            featureDetail.setNoOfCommuterDays(feature.getCommuterNoOfDays());
            featureDetailsList.add(featureDetail);
        }

        return featureDetailsList;
    }

    /**
     * Checks in remote commuter licenses.
     *
     * @param argIsCheckInOnDescription
     *            the is check in on description
     * @param argValue
     *            the value
     * @return the checked in licenses
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<String> remoteCommuterCheckIn(boolean argIsCheckInOnDescription,
            String argValue, Lock argLock) throws AutopassJException {

        // Lock validation runs first; the flag and the value are then handed to the handler
        // unchanged along with argLock, and a null product definition raises 7004 instead.
        List<String> checkInLicenses = null;
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                    this.m_lock, this.m_autopassGroup);
            checkInLicenses = flh.remoteCommutercheckIn(argIsCheckInOnDescription, argValue,
                    argLock);

        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
        }

        return checkInLicenses;

    }

    /**
     * Check in.
     *
     * @param argFloatingLicenseList
     *            the floating licenses list
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> checkIn(List<FloatingLicense> argFloatingLicenseList)
            throws AutopassJException {

        List<Result> resultList = new ArrayList<>();
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                    this.m_lock, this.m_autopassGroup);
            // A null or empty list is rejected with 7026 only after the lock check, so lock errors
            // take precedence.
            if ((argFloatingLicenseList != null) && (!argFloatingLicenseList.isEmpty())) {
                resultList = flh.checkIn(argFloatingLicenseList);

            } else {
                throw new AutopassJException(
                        7026,
                        LicenseEnforcer.MESSAGES
                                .getFormattedMessage(
                                        "exception.license.list.is.null",
                                        argFloatingLicenseList));
            }

        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
        }

        return resultList;

    }

    /**
     * Renew.
     *
     * @param isSimpleCheckIn
     *            the is simple check in
     * @param isExplicit
     *            the is explicit
     * @param argLock
     *            the Lock Object
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> renew(boolean isSimpleCheckIn, boolean isExplicit, Lock argLock)
            throws AutopassJException {

        // Same structure as checkIn: lock validation, then the all-explicit or all-implicit check,
        // then the handler.
        List<Result> resultList;
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                    this.m_lock, this.m_autopassGroup);
            if (isExplicit) {
                if (!this.checkIfAllExplicit()) {
                    throw new AutopassJException(7071,
                            LicenseEnforcer.MESSAGES.getMessage("all.features.not.explicit"));
                }

                resultList = flh.renew(isSimpleCheckIn, isExplicit, this.m_featureDetails, argLock);

            } else {

                if (!this.checkIfAllImplicit()) {
                    throw new AutopassJException(7070,
                            LicenseEnforcer.MESSAGES.getMessage("all.features.not.implicit"));

                }
                // Non-simple implicit renewal expands each feature into its valid enablers as
                // checkIn does, but first copies the requesting feature's commuter days onto each
                // enabler, so the renewed FeatureDetails carry the requester's day count.
                if (isSimpleCheckIn) {

                    resultList = flh.renew(isSimpleCheckIn, isExplicit, this.m_featureDetails, argLock);

                } else {

                    Map<FeatureDetails, ProductFeature> map = this
                            .getProductFeatureMap(this.m_featureDetails, new Date());

                    List<com.hp.autopassj.core.pdf.helper.Feature> featureList = new ArrayList<>();

                    Set<Map.Entry<FeatureDetails, ProductFeature>> entryMap = map.entrySet();

                    for (Map.Entry<FeatureDetails, ProductFeature> entry : entryMap) {
                        List<com.hp.autopassj.core.pdf.helper.Feature> features = ConcurrentLicenseUtility
                                .getAllValidEnablers(this.m_productDefinition,
                                        entry.getValue());

                        for (com.hp.autopassj.core.pdf.helper.Feature feature : features) {
                            feature.setCommuterNoOfDays(entry.getKey()
                                    .getNoOfCommuterDays());
                        }
                        featureList.addAll(features);
                    }
                    List<FeatureDetails> featureDetails = this.getFeatureDetails(featureList);
                    resultList = flh.renew(isSimpleCheckIn, isExplicit, featureDetails, argLock);

                }

            }

        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
        }

        return resultList;

    }

    /**
     * Renew.
     *
     * @param argIsSimpleCheckIn
     *            the is simple check in
     * @param argFloatingLicenseList
     *            the floating licenses list
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> renew(boolean argIsSimpleCheckIn,
            List<FloatingLicense> argFloatingLicenseList) throws AutopassJException {

        // Renews the given floating licenses directly; only the lock is validated, with no
        // explicit or implicit feature checks.
        List<Result> resultList;
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                    this.m_lock, this.m_autopassGroup);
            resultList = flh.renew(argIsSimpleCheckIn, argFloatingLicenseList);

        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
        }

        return resultList;

    }

    /**
     * Renew.
     *
     * @param argLicenseDetailsList
     *            the license details list
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> renew(List<LicenseDetails> argLicenseDetailsList)
            throws AutopassJException {

        // Renewal by license details; as in the floating-license form, only the lock is validated
        // before the handler call.
        List<Result> resultList;
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                    this.m_lock, this.m_autopassGroup);
            resultList = flh.renew(argLicenseDetailsList);

        } else {
            throw new LicenseEnforceException(
                    7004,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.pdf.builder.failed",
                            LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
        }

        return resultList;

    }

    /**
     * Commuter check in.
     *
     * @param argIsCheckInOnDescription
     *            the is check in on description
     * @param argValue
     *            the value
     * @return the list
     * @throws LicenseEnforceException
     *             the license enforce exception
     * @throws LicenseStoreException
     *             the license store exception
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> commuterCheckIn(boolean argIsCheckInOnDescription, String argValue,
            Lock argLock) throws LicenseEnforceException, LicenseStoreException, AutopassJException {

        // Returns the handler's results directly; the exception below is reached only when no
        // product definition was loaded.
        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS, "productDefinition is not null");

            // validation of lock
            this.validateLock();

            FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                    this.m_lock, this.m_autopassGroup);
            return flh.checkIn(argIsCheckInOnDescription, argValue, argLock);

        }

        throw new LicenseEnforceException(
                7004,
                LicenseEnforcer.MESSAGES.getFormattedMessage(
                        "exception.pdf.builder.failed",
                        LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
    }

    /**
     * Remote commuter check out for other client.
     *
     * @param argFileName
     *            the file name
     * @param argOutputFile
     *            the output file
     * @param argLicenseServer
     *            the license server
     * @return the RemoteCommuterCheckOutBean
     * @throws AutopassJException
     *             the licensing exception
     */
    public RemoteCommuterCheckOutBean remoteCommuterCheckOutForOtherClient(
            String argFileName, String argOutputFile, LicenseServer argLicenseServer)
            throws AutopassJException {

        // No lock validation or null product definition check is done here; the handler receives
        // m_productDefinition as it stands.
        RemoteCommuterCheckOutBean commuterCheckOutBean = new RemoteCommuterCheckOutBean();

        FloatingLicenseHandler floatingLicenseHandler = new FloatingLicenseHandler(
                this.m_productDefinition, this.m_lock, this.m_autopassGroup);

        File outputFile = new File(argOutputFile);

        // The output file is created before the server is contacted, so an unwritable path fails
        // with 1008 before any check-out; an existing file is no error and is truncated by the
        // FileOutputStream below.
        try {
            // Create the file first
            outputFile.createNewFile();
        } catch (IOException argException) {
            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS, LicenseEnforcer.MESSAGES
                    .getFormattedMessage("exception.unable.to.write.key.into.file",
                            outputFile.getAbsolutePath()) + argException);
            throw new AutopassJException(1008,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.unable.to.write.key.into.file",
                            outputFile.getAbsolutePath()));
        }

        // The results are split once by validity: valid ones go to the file and invalid ones are
        // returned in the bean.
        List<Result> allResults = floatingLicenseHandler
                .remoteCommuterCheckOutForOtherClient(argFileName, argLicenseServer);

        List<Result> validResults = this.getResults(allResults, true);
        List<Result> invalidResults = this.getResults(allResults, false);

        try (FileOutputStream os = new FileOutputStream(
                outputFile)) {

            for (Result result : validResults) {
                StringBuilder license = new StringBuilder();
                license.append(result.getCheckOutId()).append("|")
                        .append(result.getLicense().getRawLicense() + "\n");
                // Each line has the form checkOutId|rawLicense; getBytes uses the platform default
                // charset.
                os.write(license.toString().getBytes());

                // The first valid result sets the bean's unique id and its description, which is
                // the checkout id up to its last colon: "clientA:desc:17" gives "clientA:desc".
                // The checkout id must contain a colon for this substring to succeed.
                if (commuterCheckOutBean.getDescription() == null) {
                    commuterCheckOutBean.setUniqueId(result.getCheckOutId());
                    commuterCheckOutBean.setDescription(result.getCheckOutId()
                            .substring(0, result.getCheckOutId().lastIndexOf(':')));

                }

                // generate event for each check out.
                License lic = result.getLicense();

                // Every event manager registered for this license's feature that listens to
                // REMOTE_COMMUTER_CHECKOUT gets a queued explicit-feature event carrying a new
                // empty Lock.
                List<AutopassEventManager> anAutopassEventManagerList = ConfigurationManager
                        .getConfiguration(this.m_autopassGroup)
                        .getAutopassEventManager(lic.getFeatureID(),
                                lic.getFeatureVersion());

                for (AutopassEventManager anAutopassEventManager : anAutopassEventManagerList) {

                    if (anAutopassEventManager
                            .isListeningTo(EventType.REMOTE_COMMUTER_CHECKOUT)) {
                        String productCode = anAutopassEventManager
                                .getProductCode();
                        String productVersion = anAutopassEventManager
                                .getProductVersion();
                        String productDescription = anAutopassEventManager
                                .getProductDescription();
                        AutopassEvent aCheckOutvent = new FloatingEvent(
                                EventType.REMOTE_COMMUTER_CHECKOUT,
                                this.m_autopassGroup, productCode,
                                productVersion, productDescription, lic,
                                lic.getFeatureID(), lic.getFeatureVersion(),
                                AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, new Lock());
                        anAutopassEventManager.queueEvent(aCheckOutvent);
                    }
                }
            }

            // The file and the error results are set only after all lines were written; a write
            // failure raises 1008 instead of returning a partial bean.
            commuterCheckOutBean.setCheckOutfile(outputFile);
            commuterCheckOutBean.setErrorResults(invalidResults);
        } catch (IOException argException) {
            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS, LicenseEnforcer.MESSAGES
                    .getFormattedMessage("exception.unable.to.write.key.into.file",
                            outputFile.getAbsolutePath()) + argException);
            throw new AutopassJException(1008,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.unable.to.write.key.into.file",
                            outputFile.getAbsolutePath()));
        }

        return commuterCheckOutBean;
    }

    /**
     * Gets the results.
     *
     * @param argAllResults
     *            the all results
     * @param argResultTye
     *            the result tye
     * @return the results
     */
    private List<Result> getResults(List<Result> argAllResults, boolean argResultTye) {

        // Partitions by validity and keeps the input order: true selects valid results, false
        // selects invalid ones.
        List<Result> results = new ArrayList<>();
        for (Result result : argAllResults) {
            if (result.isValid() == argResultTye) {
                results.add(result);
            }
        }

        return results;
    }

    /**
     * Re issue licenses.
     *
     * @param argLicenseServer
     *            the license server
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> reIssueLicenses(LicenseServer argLicenseServer)
            throws AutopassJException {

        // Validates the lock but, unlike most floating operations here, does not check for a null
        // product definition before building the handler.
        this.validateLock();
        FloatingLicenseHandler floatingLicenseHandler = new FloatingLicenseHandler(
                this.m_productDefinition, this.m_lock, this.m_autopassGroup);
        return floatingLicenseHandler.reIssueTokens(argLicenseServer);

    }

    /**
     * Remote commuter check in for other client.
     *
     * @param argFileName
     *            the file name
     * @return the list
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<Result> remoteCommuterCheckInForOtherClient(String argFileName)
            throws AutopassJException {

        RemoteCommuterHandler remoteCommuterHandler = new RemoteCommuterHandler(
                this.m_autopassGroup);

        String decryptedString = null;

        List<FloatingLicense> floatingLicenseList = new ArrayList<>();

        // index only marks the first line: every line is decrypted on its own, the first becomes
        // clientInformation and each later one is parsed into a FloatingLicense.
        int index = 0;
        String clientInformation = null;

        try (FileReader fileReader = new FileReader(
                        argFileName);
                BufferedReader bufferReader = new BufferedReader(fileReader)) {

            String line = null;
            FloatingLicense license = null;
            // the first line holds the client information, the rest are licenses
            while ((line = bufferReader.readLine()) != null) {
                decryptedString = CommProtocolHelper.decrpytToString(line
                        .toString());
                if (index == 0) {
                    index++;
                    clientInformation = decryptedString;
                    continue;
                }

                license = new FloatingLicense(decryptedString);
                floatingLicenseList.add(license);

            }

        } catch (FileNotFoundException e1) {
            // A missing file, a decryption failure or a line that FloatingLicense cannot parse all
            // become RemoteCommuterException 7074.
            throw new RemoteCommuterException(
                    7074,
                    LicenseEnforcer.MESSAGES.getMessage("info.remote.commuter.file.currupted"));

        } catch (Exception e) {
            throw new RemoteCommuterException(
                    7074,
                    LicenseEnforcer.MESSAGES.getMessage("info.remote.commuter.file.currupted"));
        }

        // An empty file, or a first line that decrypts to null or empty, is also reported as a
        // corrupted file.
        if (StringUtils.isNull(clientInformation)) {
            throw new RemoteCommuterException(
                    7074,
                    LicenseEnforcer.MESSAGES.getMessage("info.remote.commuter.file.currupted"));
        }

        // The decrypted header is split on "::". Field 2 feeds both the client-id lookup and the
        // client property lookup, and field 1 is split on "%-%" into the pdfDetails array. A
        // header with fewer than three fields makes the indexing throw.
        String[] clientInfo = clientInformation.split("::");
        Properties customProperties = remoteCommuterHandler
                .getClientId(clientInfo[2]);
        Properties clientProperties = remoteCommuterHandler
                .getProperties(clientInfo[2]);

        String[] pdfDetails = clientInfo[1].split("%-%");

        FloatingLicenseHandler floatingLicenseHandler = new FloatingLicenseHandler(
                this.m_productDefinition, this.m_lock, this.m_autopassGroup);

        // The check-in receives the licenses in file order, together with true and both property
        // sets derived from the header.
        return floatingLicenseHandler.checkIn(floatingLicenseList, true,
                clientProperties, customProperties, pdfDetails);

    }

    /**
     * Checks if is feature supported.
     *
     * @param isExplicit
     *            the is explicit
     * @param argLicenseServer
     *            the license server
     * @return true, if is feature supported
     * @throws AutopassJException
     *             the licensing exception
     */
    public boolean isFeatureSupported(boolean isExplicit,
            LicenseServer argLicenseServer) throws AutopassJException {

        if (this.m_productDefinition != null) {

            LicenseEnforcer.LOG.debug(LicenseEnforcer.CLASS,
                    LicenseEnforcer.MESSAGES.getMessage("info.enforce.PD.notnull"));

            // validation of lock
            this.validateLock();

            // Lock validation runs before the feature-type checks, as in the check-out paths.
            ConcurrentLicense cl = new ConcurrentLicense(this.m_productDefinitionPath,
                    this.m_checkOutDescription, this.m_lock, this.m_autopassGroup);
            if (isExplicit) {

                if (this.checkIfAllExplicit()) {

                    // For explicit features, only the first requested feature is asked about.
                    return cl.isFeatureSupported(argLicenseServer,
                            this.m_featureDetails.get(0));

                }
            } else {

                if (this.checkIfAllImplicit()) {

                    Map<FeatureDetails, ProductFeature> featureProductFeatureMap = this
                            .getProductFeatureMap(this.m_featureDetails, new Date());
                    // Implicit support is asked about with the whole ProductFeature map, resolved
                    // at the current time.
                    return cl.isFeatureSupported(argLicenseServer,
                            featureProductFeatureMap);

                }

            }

            // Reached when the requested type does not match the feature list, e.g. isExplicit
            // true with an implicit feature; the message names only the first requested feature.
            throw new AutopassJException(5985,
                    LicenseEnforcer.MESSAGES.getFormattedMessage(
                            "exception.invalid.feature",
                            this.m_featureDetails.get(0).getFeatureID()
                                    + ":"
                                    + this.m_featureDetails.get(0)
                                            .getFeatureVersion()));
        }
        throw new LicenseEnforceException(
                7004,
                LicenseEnforcer.MESSAGES.getFormattedMessage(
                        "exception.pdf.builder.failed",
                        LicenseEnforcer.MESSAGES.getMessage("info.enforce.pd.object.empty")));
    }

    public List<Result> releaseAll()
            throws AutopassJException {
        List<Result> resultList = new ArrayList<>();

        // The handler gets a null lock and no lock validation runs, so the release does not use
        // this instance's lock.
        FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                null, this.m_autopassGroup);

        resultList = flh.releaseAll();
        return resultList;

    }

    /**
     * Release All Licenses for a given properties. Ex: -- User Context -- Service -- Other
     * 
     * @param properties the key-value pair for which the action is to be performed
     * @param action the request action
     * @return the list
     * @throws AutopassJException the licensing exception
     */
    public List<Result> releaseAllByProperties(Properties properties, Request.Action action)
            throws AutopassJException {
        List<Result> resultList = new ArrayList<>();

        // Same as releaseAll but restricted by the given properties and action, again with a null
        // lock and no validation.
        FloatingLicenseHandler flh = new FloatingLicenseHandler(this.m_productDefinition,
                null, this.m_autopassGroup);

        resultList = flh.releaseAllByProperties(properties, action);
        return resultList;

    }

    /**
     * get list of Pool id and readable name
     *
     * @return list of Pool id associated with this Feature and their readable names
     */
    public com.hp.autopassj.ls.ws.ProductFeature getProductFeatureDetails(LicenseServer argLicenseServer) {
        // Alias for getProductFeature, with the same null-on-failure behaviour.
        return this.getProductFeature(argLicenseServer);
    }

    /**
     * Build Request object to call REST APIs.
     *
     * @return the Request Object.
     */
    private Request getRequestForWS() {
        // Unlike getDummyRequest, this request carries the client-server time difference, the user
        // locale and the group's client properties in addition to the product identity.
        AutopassJConfigData m_autopassjConfigData = ConfigurationManager
                .getConfiguration(this.m_autopassGroup).getAutopassJConfigData();
        // building request object
        Request request = new RequestImpl();
        request.setVersion("10.0");
        request.setVersion("AutopassJ Client");
        request.setClientServerTimeDifference(ConfigurationManager
                .getConfiguration(this.m_autopassGroup).getConfigurationManager()
                .getClientServerTimeDifference());

        ClientRequest clientRequest = new ClientRequestImpl();
        request.setPdfID(this.m_productDefinition.getPdfId());
        request.setPdfCurrentVersion(Float.toString(this.m_productDefinition.getPdfCurrentVersion()));
        request.setProductCode(this.m_productDefinition.getProductCode());
        request.setProductVersion(this.m_productDefinition.getProductCurrentVersionStr());
        request.setLocaleLanguage(m_autopassjConfigData.getUserDefinedLocale().toString());
        request.setCustomProperties(new Properties[] {ConfigurationManager
                .getConfiguration(this.m_autopassGroup).getConfigurationManager()
                .getClientProperties(null) });
        request.setClientRequest(clientRequest);
        // if quick initilization is set. setting values accordingly
        if (m_autopassjConfigData.quickInitialization()) {
            request.setClientServerTimeDifference(0L);
            request.setCustomProperties(null);
        } else {
            request.setClientServerTimeDifference(ConfigurationManager
                    .getConfiguration(this.m_autopassGroup).getConfigurationManager()
                    .getClientServerTimeDifference());
            request.setCustomProperties(new Properties[] {ConfigurationManager
                    .getConfiguration(this.m_autopassGroup).getConfigurationManager()
                    .getClientProperties(null) });
        }
        return request;
    }

    /**
     * get list of Pool id and readable name by using Rest API
     * 
     * @return list of Pool id associated with this Feature and their readable names
     */

    public com.hp.autopassj.ls.ws.ProductFeature getProductFeature(LicenseServer argLicenseServer) {

        // The raw code and version would stay in place if UTF-8 were unsupported, which the Java
        // platform rules out because it requires UTF-8.
        String productid = this.m_productDefinition.getProductCode();
        String productVersion = this.m_productDefinition.getProductCurrentVersionStr();

        try {
            productid = URLEncoder.encode(this.m_productDefinition.getProductCode(),
                    "UTF-8");
            productVersion = URLEncoder
                    .encode(this.m_productDefinition.getProductCurrentVersionStr(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }

        // Example: pdfId P1, pdf version 1.0, code "My Prod" and version 2.0 give
        // "?pdfId=P1&pdfVersion=1.0&productId=My+Prod&productVersion=2.0", since URLEncoder turns
        // spaces into "+".
        String url = "?pdfId=" + this.m_productDefinition.getPdfId() + "&pdfVersion="
                + this.m_productDefinition.getPdfCurrentVersion() + "&productId="
                + productid + "&productVersion="
                + productVersion;

        // Build the Request Object
        Request request = this.getRequestForWS();

        try {
            ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                    request, this.m_autopassGroup);

            if (argLicenseServer != null) {
                clientRequestResponseHandler.setLicenseServer(argLicenseServer);
            }
            com.hp.autopassj.ls.ws.ProductFeature productFeature =
                    new com.hp.autopassj.ls.ws.ProductFeature();
            // Sent as a POST to the query-only URL, with an empty ProductFeature as the object to
            // fill.
            productFeature = clientRequestResponseHandler.processWSRequest(
                    url, HttpMethod.POST.name(), productFeature);

            return productFeature;

        } catch (AutopassJException argException) {

            // Failures are logged and turned into a null return rather than an exception, so
            // callers must check for null.
            LicenseEnforcer.LOG.error("getProductFeature", argException
                    .getAutopassJErrorDetails().getErrorMessage());
        }
        return null;

    }

    /**
     * Fetch product properties of given product definition from Autopass Server.
     *
     * @param argLicenseServer
     *            <code>LicenseServer</code> Configured license server instance to be used for getting the results.
     * @return <code>ProductProperties</code> Product properties details configured on Autopass server.
     * @throws AutopassJException
     *             if any error occurred while fetching results from Autopass server.
     */
    public ProductProperties getProductProperties(LicenseServer argLicenseServer)
            throws AutopassJException {

        // The key is the definition's unique key, URL-encoded. An AutopassJException is logged
        // twice, once here and once by the outer catch, and rethrown unchanged; any other
        // exception is wrapped as error -105635 with its message.
        try {
            String productid = URLEncoder.encode(
                    this.m_productDefinition.getUniqueProductDefinitionKey(),
                    "UTF-8");
            Request request = this.getRequestForWS();
            try {
                ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                        request, this.m_autopassGroup);
                if (argLicenseServer != null) {
                    clientRequestResponseHandler.setLicenseServer(argLicenseServer);
                }
                ProductProperties productProperties = clientRequestResponseHandler
                        .getProductProperties(productid);
                return productProperties;
            } catch (AutopassJException argException) {
                LicenseEnforcer.LOG.error("getProductProperties", argException
                        .getAutopassJErrorDetails().getErrorMessage());
                throw argException;
            }
        } catch (Exception argException) {
            LicenseEnforcer.LOG.error("getProductProperties", argException.getMessage());
            AutopassJException apjException = null;
            if (!(argException instanceof AutopassJException)) {
                apjException = new AutopassJException(
                        -105635,
                        argException.getMessage());
            } else {
                apjException = (AutopassJException) argException;
            }
            throw apjException;
        }
    }

    /**
     * Gets the product features configured on Autopass server for this product definition file.
     *
     * @param argLicenseServer
     *            the license server
     * @return the product features
     * @throws AutopassJException
     *             the licensing exception
     */
    public List<com.hp.autopassj.core.pdf.helper.Feature> getProductFeatures(
            LicenseServer argLicenseServer) throws AutopassJException {


        List<com.hp.autopassj.core.pdf.helper.Feature> lstFeatures = new ArrayList<>();
        try {
            String productid = URLEncoder.encode(
                    this.m_productDefinition.getUniqueProductDefinitionKey(),
                    "UTF-8");
            Request request = this.getRequestForWS();
            try {
                ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                        request, this.m_autopassGroup);
                if (argLicenseServer != null) {
                    clientRequestResponseHandler.setLicenseServer(argLicenseServer);
                }

                // The server's configuration is used only when its product code and version equal
                // the local definition's and it lists at least one feature; otherwise the empty
                // list is returned.
                ProductConfiguration productDefinition = clientRequestResponseHandler
                        .getProductConfiguration(productid);

                // we want to select only commuter features in autopass.
                if (productDefinition != null
                        && this.m_productDefinition.getProductCode()
                                .equals(productDefinition.getProductCode())
                        && this.m_productDefinition.getProductCurrentVersionStr()
                                .equals(productDefinition.getProductVersion())
                        && productDefinition.getFeatures() != null
                        && productDefinition.getFeatures().size() > 0) {

                    for (com.hp.autopassj.core.ls.web.service.bean.Feature feature : productDefinition
                            .getFeatures()) {

                        // Only server features with license model 1, 6 or 7 are merged, and only
                        // when the local definition has features to match them against.
                        if (((feature.getLicenseModel() == 1)
                                || (feature.getLicenseModel() == 6)
                                || (feature.getLicenseModel() == 7))
                                && this.m_productDefinition.getFeatures() != null
                                && !this.m_productDefinition.getFeatures().isEmpty()) {

                            for (com.hp.autopassj.core.pdf.helper.Feature pdFeature : this.m_productDefinition
                                    .getFeatures()) {

                                // A clone is made for every local feature but kept only on an
                                // exact id and version match. It takes the server's commuter flag,
                                // commuter days, secondary commuter days and minimum capacity, and
                                // contains drops repeats by Feature equality.
                                com.hp.autopassj.core.pdf.helper.Feature updatedFeature = pdFeature
                                        .clone();
                                if (pdFeature.getFeatureID() == feature.getId() &&
                                        pdFeature.getFeatureVersion().equals(feature.getVersion())) {

                                    updatedFeature.setCommuterFlag(feature
                                            .getCommuterEnabled());
                                    updatedFeature.setCommuterNoOfDays(feature
                                            .getCommuterDays());
                                    updatedFeature.setCommuterNoOfDaysSecondary(feature.getCommuterDaysSecondary());
                                    updatedFeature.setMinCapacity(feature.getMinmumCapacity());
                                    if (!lstFeatures.contains(updatedFeature)) {
                                        lstFeatures.add(updatedFeature);
                                    }

                                }
                            }
                        }
                    }
                }

                // The order follows the server's feature list, and within each server feature the
                // local feature list.
                return lstFeatures;
            } catch (AutopassJException argException) {
                LicenseEnforcer.LOG.error("getProductFeatures",
                        argException.getAutopassJErrorDetails().getErrorMessage());
                throw argException;
            }
        } catch (Exception argException) {
            LicenseEnforcer.LOG.error("getProductFeatures", argException.getMessage());
            AutopassJException apjException = null;
            if (!(argException instanceof AutopassJException)) {
                apjException = new AutopassJException(
                        -105635,
                        argException.getMessage());
            } else {
                apjException = (AutopassJException) argException;
            }
            throw apjException;
        }
    }

    /**
     * get List of License Objects for the Given Token ID
     *
     * @return list of Licese object associated with this token id
     * @throws AutopassJException the licensing exception
     */
    public List<License> getTokenLicenses(LicenseServer argLicenseServer, String argTokenID)
            throws AutopassJException {


        List<License> lstLicenses = new ArrayList<>();
        try {
            Request request = this.getRequestForWS();
            try {
                ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                        request, this.m_autopassGroup);
                if (argLicenseServer != null) {
                    clientRequestResponseHandler.setLicenseServer(argLicenseServer);
                }

                // Errors from the handler are logged and rethrown; other exceptions, including
                // decoding errors, are wrapped as -105635 by the outer catch.
                lstLicenses = clientRequestResponseHandler.getLicenseForToken(argTokenID);

                // decode the Token.
                for (License license : lstLicenses) {

                    // Each raw license arrives Base64-encoded and is replaced by its UTF-8
                    // decoding; blank raw licenses are left untouched and get no description.
                    if (!StringUtils.isNullOrWhitespace(license.getRawLicense())) {

                        String base64String = license.getRawLicense();
                        String plainString = new String(Base64
                                .base64ToByteArray(base64String), "UTF-8");
                        license.setRawLicense(plainString);

                        // update description.
                        com.hp.autopassj.core.pdf.helper.Feature feature =
                                ProductDefinitionUtility.getFeature(
                                        this.m_productDefinition,
                                        license.getFeatureID(),
                                        license.getFeatureVersion());

                        if (feature != null) {
                            license.setFeatureDescription(feature.getFeatureDescription());
                        }

                    }

                }

                return lstLicenses;
            } catch (AutopassJException argException) {
                LicenseEnforcer.LOG.error("getProductFeatures",
                        argException.getAutopassJErrorDetails().getErrorMessage());
                throw argException;
            }
        } catch (Exception argException) {
            LicenseEnforcer.LOG.error("getProductFeatures", argException.getMessage());
            AutopassJException apjException = null;
            if (!(argException instanceof AutopassJException)) {
                apjException = new AutopassJException(
                        -105635,
                        argException.getMessage());
            } else {
                apjException = (AutopassJException) argException;
            }
            throw apjException;
        }
    }

    /**
     * Build Request object to call REST APIs.
     *
     * @return the Request Object.
     */
    private Request getDummyRequest() {
        // Carries only the product identity from the definition, with no time difference, locale
        // or client properties; most server wrappers below build their handler on this request.
        Request request = new RequestImpl();
        request.setVersion("10.0");
        request.setVersion("AutopassJ Client");

        ClientRequest clientRequest = new ClientRequestImpl();
        request.setPdfID(this.m_productDefinition.getPdfId());
        request.setPdfCurrentVersion(Float.toString(this.m_productDefinition.getPdfCurrentVersion()));
        request.setProductCode(this.m_productDefinition.getProductCode());
        request.setProductVersion(this.m_productDefinition.getProductCurrentVersionStr());
        request.setClientRequest(clientRequest);
        return request;
    }

    /**
     * get list of associated product activation codes for server with Autopass license server
     *
     * @return list of associated product activation codes
     * @throws AutopassJException the licensing exception
     */

    public List<String> getLicenseServerProductActivationCodes(
            LicenseServer argLicenseServer) throws AutopassJException {

        String productid = this.m_productDefinition.getProductCode();
        String productVersion = this.m_productDefinition.getProductCurrentVersionStr();
        try {
            productid = URLEncoder.encode(this.m_productDefinition.getProductCode(), "UTF-8");
            productVersion = URLEncoder.encode(this.m_productDefinition
                    .getProductCurrentVersionStr(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }

        String url = "?pdfId=" + this.m_productDefinition.getPdfId() + "&pdfVersion="
                + this.m_productDefinition.getPdfCurrentVersion() + "&productId="
                + productid + "&productVersion="
                + productVersion;

        // Same query string as getProductFeature, but sent with the bare request, and handler
        // errors propagate to the caller.
        Request request = this.getDummyRequest();

        ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                request, this.m_autopassGroup);
        if (argLicenseServer != null) {
            clientRequestResponseHandler.setLicenseServer(argLicenseServer);
        }

        List<String> pacList = clientRequestResponseHandler
                .processProductActivationCodes(url);

        return pacList;
    }

    /**
     * Sends the usage collected to the server. The usage entries are kept in the usage store which are converted into a XML string, which needs to be passed
     * as a parameter to this method.
     *
     * @param argAplsURL
     *            the base URL of the Autopass Server.
     * @param argXmlStringUsageRequest
     *            the usage data which is collected
     * @param argAplsUserAuth
     *            the user authentication for the server
     * @return the parsed usage response, or null if none could be obtained
     * @throws AutopassJException
     *             if any error occurs.
     */
    public ResponseFeatureUsage sendUsage(String argAplsURL,
            String argXmlStringUsageRequest, String argAplsUserAuth) throws AutopassJException {

        String methodName = "LicenseEnforcer:sendUsage() ";

        // Stays null on every failure path, so null means no parsed response; the outer catch
        // turns every Exception into that null return, so the declared exception never leaves this
        // body.
        ResponseFeatureUsage featureUsageResponse = null;

        HttpResponse httpResponse = null;
        try {

            Request request = this.getDummyRequest();

            ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                    request, this.m_autopassGroup);

            // send the httprequest to server for usage, getting the response
            httpResponse = clientRequestResponseHandler.processSendUsage(
                    argAplsURL, argXmlStringUsageRequest, argAplsUserAuth);

            // case-01: if unable to send usage to the server the response is null
            // and no product definition file is sent.
            if (httpResponse == null) {

                // No HTTP response at all means nothing could be sent, and no product definition
                // upload is attempted.
                return featureUsageResponse;
            }

            // case-02: unauthorized user or incorrect client id/client key
            // returns a response code 401, no need to send the product definition file
            int statusCode = httpResponse.getStatusCode();
            LicenseEnforcer.LOG.info(methodName, "send usage status code: " + statusCode);

            if (statusCode == 401) {
                LicenseEnforcer.LOG.info(methodName,
                        "Usage sent failed due to UnAuthorized access");
                return featureUsageResponse;
            }

            // case-03: if Success response received for sendUsage
            if (statusCode == 200) {

                if (statusCode == HttpURLConnection.HTTP_OK) {

                    LicenseEnforcer.LOG.debug(methodName, "Usage sent sucessfully");

                    // A 200 with an empty body returns null, as does a body that cannot be
                    // decrypted or parsed.
                    String usageString = httpResponse.getResponseAsString();

                    if ((usageString == null) || usageString.isEmpty()) {
                        return featureUsageResponse;
                    }

                    try {
                        // The body is decrypted with the crypto helper's secret-key mode, trimmed
                        // and parsed as XML into ResponseFeatureUsage.
                        String usageStr = HPCrypto.decryptString(usageString,
                                HPCrypto.EncryptionMode.SECRETKEY);
                        featureUsageResponse = XMLParser
                                .xmlParse(usageStr.trim(), ResponseFeatureUsage.class);

                        return featureUsageResponse;
                    } catch (Exception e) {
                        LicenseEnforcer.LOG.debug(methodName,
                                "Exception occured while parsing the usage response with error message: "
                                        + e.getMessage());
                    }

                }
                return featureUsageResponse;
            }

            // case-04: if error response received for sendUsage
            String errorResponseStr = httpResponse.getErrorResponseAsString();

            // Any status other than 200 or 401 is read from the error body, which is decrypted and
            // parsed in the same way.
            if (null == errorResponseStr || errorResponseStr.isEmpty()) {
                return featureUsageResponse;
            }

            try {
                String errorStr = HPCrypto.decryptString(errorResponseStr,
                        HPCrypto.EncryptionMode.SECRETKEY);
                featureUsageResponse = XMLParser
                        .xmlParse(errorStr.trim(), ResponseFeatureUsage.class);
            } catch (Exception e) {
                LicenseEnforcer.LOG.debug(methodName,
                        "Exception occured while parsing the usage response with error message: "
                                + e.getMessage());
            }

            // case-05: if Error response other than product definition not found received
            // for sendUsage
            if ((featureUsageResponse == null) || featureUsageResponse.getErrorDetail() == null) {
                return featureUsageResponse;
            }

            // Only error code 12012 leads to uploading the product definition; any other server
            // error is returned as parsed, after its code and message are logged.
            if (featureUsageResponse.getErrorDetail().getErrorCode() != 12012) {

                LicenseEnforcer.LOG.debug(methodName,
                        "Usage sent failed with error code : "
                                + featureUsageResponse.getErrorDetail().getErrorCode()
                                + " and error message : "
                                + featureUsageResponse.getErrorDetail().getCustomMessage());

                return featureUsageResponse;

            } else {

                // case-06: if Error response for product definition not found received,
                // send the product definition file to the server
                Response sendPdFileResponse = this.sendProductDefinitionToServer(
                        argAplsURL, this.m_productDefinitionPath, false);

                // The upload uses this definition's path as context with exceptions suppressed, so
                // a failure shows only as a null response or a non-200 code, and the first parsed
                // response is returned.
                if (sendPdFileResponse == null) {

                    return featureUsageResponse;

                } else if (sendPdFileResponse.getResponseCode() != HttpURLConnection.HTTP_OK) {

                    LicenseEnforcer.LOG.debug(methodName,
                            "Product definition file sent failed with error code : "
                                    + sendPdFileResponse.getResponseCode()
                                    + " and response "
                                    + sendPdFileResponse.getResponseMessage());

                    return featureUsageResponse;
                }

                LicenseEnforcer.LOG.info(methodName,
                        "Product definition file sent sucessfully");

                // case-07: if pd file send success response received send the usage again
                HttpResponse usageResponse = clientRequestResponseHandler
                        .processSendUsage(argAplsURL,
                                argXmlStringUsageRequest, argAplsUserAuth);

                // Exactly one resend, with the same handler and payload; a 200 reads the success
                // body and anything else reads the error body, and both are decrypted and parsed
                // in the same way.
                if (usageResponse == null) {
                    return featureUsageResponse;
                }
                LicenseEnforcer.LOG.info(methodName,
                        "after send pd file,send usage status code: "
                                + usageResponse.getStatusCode());

                String usageString = null;

                if (usageResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {

                    usageString = usageResponse.getResponseAsString();

                    LicenseEnforcer.LOG.debug(methodName, "Usage sent sucessfully");
                } else {

                    usageString = usageResponse.getErrorResponseAsString();

                }
                if ((usageString == null) || usageString.isEmpty()) {

                    return featureUsageResponse;
                }

                ResponseFeatureUsage rfs = null;
                try {
                    String usageStr = HPCrypto.decryptString(usageString,
                            HPCrypto.EncryptionMode.SECRETKEY);
                    rfs = XMLParser.xmlParse(usageStr.trim(),
                            ResponseFeatureUsage.class);
                } catch (Exception e) {
                    LicenseEnforcer.LOG.debug(methodName,
                            "Exception occured while parsing the usage response with error message: "
                                    + e.getMessage());
                }

                // A parsed error is only logged; the parsed response, error or not, is what the
                // caller gets, and a parse failure returns null.
                if ((rfs != null) && (rfs.getErrorDetail() != null)) {
                    LicenseEnforcer.LOG.debug(methodName,
                            "Usage sent failed with error code : "
                                    + rfs.getErrorDetail().getErrorCode()
                                    + " and error message : " + rfs
                                            .getErrorDetail().getCustomMessage());
                }

                return rfs;
            }
        } catch (Exception e) {
            LicenseEnforcer.LOG.info(methodName, "Usage sent failed due to : "
                    + e.getMessage());
            return featureUsageResponse;
        }
    }

    /**
     * sends product definition file to autopass server
     *
     * @param argAplsURL the base url
     * @return the response
     * @throws AutopassJException th exception
     */
    public Response sendProductDefinitionToServer(String argAplsURL,
            String argProductDefinitionContext, boolean isthrowException)
            throws AutopassJException {

        // With isthrowException false, every failure is logged and null is returned. With true, IO
        // and other failures become 6002, a communication failure becomes a new
        // CommunicationException 6002, and an AutopassJException is rethrown unchanged.
        String methodName = "LicenseEnforcer:sendProductDefinitionToServer()";
        Response response = null;
        try {
            Request request = this.getRequestForWS();

            ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                    request, this.m_autopassGroup);
            // Uses the full request from getRequestForWS, so the upload carries the client's
            // configuration as well as the product identity.
            response = clientRequestResponseHandler.processProductDefinitionToServer(
                    argAplsURL, argProductDefinitionContext);
        } catch (IOException ioException) {

            LicenseEnforcer.LOG.debug(methodName,
                    "Product definition file sent failed due to" + ioException.getMessage());
            if (isthrowException) {
                throw new AutopassJException(
                        6002,
                        ioException.getMessage());
            }

        } catch (CommunicationException e) {
            LicenseEnforcer.LOG.debug(methodName,
                    "Product definition file sent failed due to" + e.getMessage());
            if (isthrowException) {
                throw new CommunicationException(
                        6002,
                        LicenseEnforcer.MESSAGES
                                .getMessage("info.Could.not.process.Request.response.null"));
            }

        } catch (AutopassJException e) {
            LicenseEnforcer.LOG.debug(methodName,
                    "Product definition file sent failed due to"
                            + e.getAutopassJErrorDetails().getErrorMessage());

            if (isthrowException) {
                throw e;
            }

        } catch (Exception e) {
            LicenseEnforcer.LOG.debug(methodName,
                    "Product definition file sent failed due to" + e.getMessage());
            if (isthrowException) {
                throw new AutopassJException(
                        6002,
                        e.getMessage());
            }

        }
        return response;
    }

    /**
     * get the version of autopass license server
     *
     * @param argLicenseServer
     *            the license server
     * @return the String
     * @throws AutopassJException
     *             the licensing exception
     */
    public String getAutopassLicenseServerVersion(LicenseServer argLicenseServer) throws AutopassJException {

        // Asks the server for its version with the bare request, pointed at argLicenseServer when
        // it is not null; errors propagate.
        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                request, this.m_autopassGroup);

        if (argLicenseServer != null) {
            clientRequestResponseHandler.setLicenseServer(argLicenseServer);
        }
        return clientRequestResponseHandler.processGetAutopassLicenseServerVersion();
    }

    /**
     * Adds the reservation pool to associate the features.
     *
     * @param argRequest the ReservationPoolRequest object.
     * @param argLicenseServer the LicenseServer object.
     * @return the ReservationPoolResponse object.
     * @throws AutopassJException the autopass j exception
     */
    public ReservationPoolResponse addReservationPool(ReservationPoolRequest argRequest,
            LicenseServer argLicenseServer)
            throws AutopassJException {

        // The pool operations share one shape: a bare request, a handler pointed at
        // argLicenseServer when it is not null, and a single handler call whose result or
        // exception is passed through.
        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);

        return clientRequestResponseHandler.addReservationPool(argRequest);
    }

    /**
     * Removes the reservation pool to dissociate the features.
     *
     * @param argRequest the ReservationPoolRequest object.
     * @param argLicenseServer the LicenseServer object.
     * @return the ReservationPoolResponse object.
     * @throws AutopassJException the autopass j exception
     */
    public ReservationPoolResponse removeReservationPool(ReservationPoolRequest argRequest,
            LicenseServer argLicenseServer)
            throws AutopassJException {

        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);

        return clientRequestResponseHandler.removeReservationPool(argRequest);
    }

    /**
     * Gets the pool list.
     *
     * @param argRequest the Request getPoolList.
     * @param argLicenseServer the LicenseServer object.
     * @return the ResponsePoolFeatureReservation object.
     * @throws AutopassJException the autopass j exception
     */
    public ResponsePoolFeatureReservation getPoolList(RequestPoolsForMap argRequest,
            LicenseServer argLicenseServer) throws AutopassJException {

        // The caller's request object is modified: its product key is overwritten with this
        // definition's key, which is not URL-encoded.
        Request request = this.getDummyRequest();
        // set the unique product definition key.
        argRequest.setUniqueProductDefinitionKey(this.buildUniqueProductDefinitionKey());
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);

        return clientRequestResponseHandler.getPoolList(argRequest);
    }

    /**
     * Search Pool List.
     *
     * @param argRequest the RequestPoolSearch object.
     * @param argLicenseServer the LicenseServer object.
     * @return the ReservationPoolList object.
     * @throws AutopassJException the autopass j exception
     */
    public ReservationPoolList searchPool(RequestPoolSearch argRequest,
            LicenseServer argLicenseServer) throws AutopassJException {

        Request request = this.getDummyRequest();

        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);

        return clientRequestResponseHandler.searchPool(argRequest);
    }

    /**
     * Disassociates the pool from the features.
     *
     * @param argRequest the PoolFeatureReservation object.
     * @param argLicenseServer the LicenseServer object.
     * @return the ResponsePoolFeatureReservation object.
     * @throws AutopassJException the autopass j exception
     */
    public ResponsePoolFeatureReservation disassociatePoolToFeature(
            PoolFeatureReservation argRequest, LicenseServer argLicenseServer)
            throws AutopassJException {

        // As in getPoolList, this definition's key is written into the caller's reservation object
        // before sending.
        Request request = this.getDummyRequest();

        // set the unique product definition key.
        argRequest.setUniqueProductDefinitionKey(this.buildUniqueProductDefinitionKey());
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);

        return clientRequestResponseHandler.disassociatePoolToFeature(argRequest);
    }

    /**
     * Associate Pool to features.
     *
     * @param argRequest the PoolFeatureReservation object.
     * @param argLicenseServer the LicenseServer object.
     * @return the ResponsePoolFeatureReservation object.
     * @throws AutopassJException the autopass j exception
     */
    public ResponsePoolFeatureReservation associatePoolToFeature(
            PoolFeatureReservation argRequest, LicenseServer argLicenseServer)
            throws AutopassJException {

        Request request = this.getDummyRequest();

        // set the unique product definition key.
        argRequest.setUniqueProductDefinitionKey(this.buildUniqueProductDefinitionKey());

        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);
        return clientRequestResponseHandler.associatePoolToFeature(argRequest);
    }

    /**
     * Gets the reservation pool details for the given unique product definition key.
     *
     * @param poolName the Reservation Pool Name.
     * @param featureId the FeatureID.
     * @param featureVersion the FeatureVersion.
     * @param uniqueProductDefinitionKey the UniqueProductDefinitionKey.
     * @param argLicenseServer the LicenseServer Object.
     * @return ResponsePoolFeatureReservation object.
     * @throws AutopassJException exception while processing the REST API request.
     */
    public ResponsePoolFeatureReservation getReservationPoolDetails(String poolName,
            String featureId, String featureVersion, String uniqueProductDefinitionKey,
            LicenseServer argLicenseServer) throws AutopassJException {

        // This overload sends the caller's key as given; the overload below uses this definition's
        // own key instead.
        Request request = this.getDummyRequest();

        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);
        return clientRequestResponseHandler.getReservationPoolDetails(poolName, featureId,
                featureVersion, uniqueProductDefinitionKey);

    }

    /**
     * Gets the reservation pool details for this product definition.
     *
     * @param poolName the Reservation Pool Name.
     * @param featureId the FeatureID.
     * @param featureVersion the FeatureVersion.
     * @param argLicenseServer the LicenseServer Object.
     * @return ResponsePoolFeatureReservation object.
     * @throws AutopassJException exception while processing the REST API request.
     */
    public ResponsePoolFeatureReservation getReservationPoolDetails(String poolName,
            String featureId, String featureVersion, LicenseServer argLicenseServer)
            throws AutopassJException {

        Request request = this.getDummyRequest();

        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);
        return clientRequestResponseHandler.getReservationPoolDetails(poolName, featureId,
                featureVersion, this.buildUniqueProductDefinitionKey());

    }

    /**
     * Gets the all enabled features for the associated product definitions.
     * @param argLicenseServer the LicenseServer Object.
     * @return the EnabledFeatureListResponse object.
     * @throws AutopassJException exception while processing the REST API request.
     */
    public EnabledFeatureListResponse getProductLicenseDetails(
            LicenseServer argLicenseServer)
            throws AutopassJException {

        Request request = this.getDummyRequest();

        // The unencoded key, as built by buildUniqueProductDefinitionKey.
        String uniqueProductDefinitionKey = this.buildUniqueProductDefinitionKey();

        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);
        return clientRequestResponseHandler
                .getProductLicenseDetails(uniqueProductDefinitionKey);

    }

    /**
     * Creates a ClientRequestResponseHandler object.
     *
     * @param argLicenseServer licens server object.
     * @param request {@linkplain Request}
     * @return ClientRequestResponseHandler object.
     * @throws AutopassJException the autopass j exception
     */
    private ClientRequestResponseHandler getClientRequestResponseHandlerInstance(
            LicenseServer argLicenseServer, Request request) throws AutopassJException {

        // Shared by the server wrappers; each call builds a new handler, so no handler state
        // carries over between calls.
        ClientRequestResponseHandler clientRequestResponseHandler = new ClientRequestResponseHandler(
                request, this.m_autopassGroup);

        if (argLicenseServer != null) {
            clientRequestResponseHandler.setLicenseServer(argLicenseServer);
        }
        return clientRequestResponseHandler;
    }

    /**
     * Gets the license data at product level.
     * @param argLicenseServer the LicenseServer Object.
     * @return the LicenseSummaryResponse object.
     * @throws AutopassJException exception while processing the REST API request.
     */
    public LicenseSummaryResponse getLicenseSummary(LicenseServer argLicenseServer)
            throws AutopassJException {

        Request request = this.getDummyRequest();

        // The API version in the path is fixed; code and version are URL-encoded, while pdfId and
        // pdf version are inserted as they are, and the version comes from getProductVersion.
        String url = "/autopass/services/v10.9.2/license/usage?pdfId="
                + this.m_productDefinition.getPdfId() + "&pdfVersion="
                + this.m_productDefinition.getPdfCurrentVersion() + "&productId="
                + getUrlEncodedString(this.m_productDefinition.getProductCode(), "UTF-8")
                + "&productVersion="
                + getUrlEncodedString(this.m_productDefinition.getProductVersion(),
                        "UTF-8");

        return this.getClientRequestResponseHandlerInstance(argLicenseServer, request)
                .getLicenseSummary(url);
    }

    /**
     * Create UL encoded string.
     *
     * @param argStringToConvert string to be encoded.
     * @param argEncoding encoding type UTF-8.
     * @return the url encoded string for the given string.
     */
    public static String getUrlEncodedString(String argStringToConvert, String argEncoding) {

        // An unsupported encoding name gives an empty string rather than an exception, so a wrong
        // argEncoding silently yields an empty query value.
        String urlEncodedString = "";
        try {
            urlEncodedString = URLEncoder.encode(argStringToConvert, argEncoding);
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }

        return urlEncodedString;

    }

    /**
     * Gets the unique product definition key of this product defintion.
     * @return the unique product definition key.
     */
    public String buildUniqueProductDefinitionKey() {

        // Example: pdfId P1, pdf version 1.0, code "My Prod" and version 2.0 give "P1_1.0_My
        // Prod_2.0". Nothing is encoded, and underscores inside the parts are not escaped. This
        // key uses getProductVersion, whereas getProductFeature's query uses
        // getProductCurrentVersionStr.
        return this.m_productDefinition.getPdfId() + "_"
                + this.m_productDefinition.getPdfCurrentVersion() + "_"
                + this.m_productDefinition.getProductCode() + "_"
                + this.m_productDefinition.getProductVersion();
    }

    /**
     * Gets the url encoded unique product definition key of this product defintion.
     * @return url encoded unique product definition key.
     */
    public String buildUrlEncodedUniqueProductDefinitionKey() {

        // The same key with code and version URL-encoded, "P1_1.0_My+Prod_2.0" in that example;
        // pdfId and pdf version are not encoded.
        return this.m_productDefinition.getPdfId() + "_"
                + this.m_productDefinition.getPdfCurrentVersion() + "_"
                + LicenseEnforcer.getUrlEncodedString(
                        this.m_productDefinition.getProductCode(), "UTF-8")
                + "_" + LicenseEnforcer.getUrlEncodedString(
                        this.m_productDefinition.getProductVersion(), "UTF-8");
    }

    /**
     * Gets all explicit feature details for a product definition.
     *
     * @param featureId the feature id associated with product definition.
     * @param featureVersion the version associated with feature id.
     * @param argLicenseServer LicenseServer Object.
     * @param isFeatureEndPoint boolean to differentiate service call is for all features or for single feature.
     * @return the FeatureListResponse object.
     * @throws AutopassJException exception occurred while processing the REST API request.
     */
    public FeatureListResponse getExplicitFeatureDetails(int featureId,
            String featureVersion, LicenseServer argLicenseServer,
            boolean isFeatureEndPoint) throws AutopassJException {

        // The default URL queries all features of the product by its encoded key;
        // isFeatureEndPoint replaces it with a single-feature query after the arguments are
        // validated.
        String url =
                "/autopass/services/v1/product/features?productUniqueId="
                        + this.m_productDefinition.getPdfId() + "_"
                        + this.m_productDefinition.getPdfCurrentVersion() + "_"
                        + getUrlEncodedString(this.m_productDefinition.getProductCode(),
                                "UTF-8")
                        + "_" + getUrlEncodedString(
                                this.m_productDefinition.getProductVersion(),
                                "UTF-8");

        if (isFeatureEndPoint) {
            // Validation order: the id must be positive (7066), the version non-blank (7067), and
            // the pair must exist in the local definition (7064).
            if (featureId <= 0) {
                throw new AutopassJException(
                        7066,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "info.featureid.invalid",
                                featureId));
            }

            if (StringUtils.isNullOrWhitespace(featureVersion)) {
                throw new AutopassJException(
                        7067,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "info.featureversion.invalid.featureid",
                                featureId));
            }

            if (ProductDefinitionUtility.getFeature(
                    this.m_productDefinition, featureId, featureVersion) == null) {
                throw new AutopassJException(
                        7064,
                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                "exception.invalid.feature.details",
                                featureId + ":" + featureVersion));
            }

            // The single-feature URL carries no product key, and the version is inserted without
            // URL encoding.
            url = "/autopass/services/v1/product/features?featureId="
                    + featureId + "&featureVersion=" + featureVersion;
        }

        LicenseEnforcer.LOG.debug("LicenseEnforcer.getExplicitFeatureDetails()",
                " service url is : " + url);
        return this.getClientRequestResponseHandlerInstance(argLicenseServer,
                this.getDummyRequest()).getExplicitFeatureDetails(url, isFeatureEndPoint);
    }

    /**
     * Gets the enabled feature list for this product definition.
     *
     * @param argLicenseServer LicenseServer Object.
     * @return the EnabledFeatureListResponse object.
     * @throws AutopassJException exception occurred while processing the REST API request.
     */
    public EnabledFeatureListResponse getEnabledFeatureList(
            LicenseServer argLicenseServer) throws AutopassJException {

        // The same encoded underscore key as in getExplicitFeatureDetails, under a different
        // parameter name and API version.
        String url =
                "/autopass/services/v10.8/product/features?pdUniqueIdentifer="
                        + this.m_productDefinition.getPdfId() + "_"
                        + this.m_productDefinition.getPdfCurrentVersion() + "_"
                        + getUrlEncodedString(this.m_productDefinition.getProductCode(),
                                "UTF-8")
                        + "_" + getUrlEncodedString(
                                this.m_productDefinition.getProductVersion(),
                                "UTF-8");
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(argLicenseServer, this
                .getDummyRequest());

        return cr.getEnabledFeatureList(url);
    }

    /**
     * Gets the all active user contexts for a product definition.
     *
     * @param usageTimeInSecs the usage time in secs
     * @param argLicenseServer LicenseServer Object.
     * @return the FeaturesResponse object.
     * @throws AutopassJException exception occurred while processing the REST API request.
     */
    public FeaturesResponse getActiveUserContexts(long usageTimeInSecs,
            LicenseServer argLicenseServer) throws AutopassJException {

        // Zero is accepted and only negatives fail, with -20013 carrying the same text as both
        // message and custom message.
        if (usageTimeInSecs < 0) {

            String message = LicenseEnforcer.MESSAGES.getFormattedMessage(
                    "exception.invalid.argument.provided",
                    usageTimeInSecs, "usageTimeInSecs");
            throw new AutopassJException(
                    -20013, message, message);
        }

        String url =
                "/autopass/services/v10.9.2/features/active/userContext?uniqueProductDefinitionKey="
                        + this.m_productDefinition.getPdfId() + "_"
                        + this.m_productDefinition.getPdfCurrentVersion() + "_"
                        + getUrlEncodedString(this.m_productDefinition.getProductCode(),
                                "UTF-8")
                        + "_" + getUrlEncodedString(
                                this.m_productDefinition.getProductVersion(),
                                "UTF-8")
                        + "&usageTimeInSec=" + usageTimeInSecs;
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(argLicenseServer, this
                .getDummyRequest());

        return cr.getActiveUserContexts(url);
    }

    /**
     * Install InstantOn license.
     *
     * @param argFeatureID feature id.
     * @param argFeatureVersion feature version.
     * @param apiVersion version of the APIs
     * @param uniqueInstanceId UUID to be mapped as deviceId
     * @param argLicenseServer LicenseServer Object
     * @return the LmsInstallInstantOnLicensesResponse object
     * @throws AutopassJException An exception occurred while processing the REST API request.
     */
    public LmsInstallInstantOnLicensesResponse installInstantOnLicense(int argFeatureID,
            String argFeatureVersion, String apiVersion, String uniqueInstanceId,
            LicenseServer argLicenseServer) throws AutopassJException {

        // Example: apiVersion "1", feature 5 with version "2.0" and instance "abc" give
        // ".../v1/products/P1_1.0_Prod_2.0/license/installInstantOn?featureId=5&featureVersion=2.0&uniqueInstanceId=abc".
        String pdUniqueIdentifier = this.buildUrlEncodedUniqueProductDefinitionKey();
        String url =
                MessageFormat.format(
                        "/autopass/services/v{0}/products/{1}/license/installInstantOn",
                        apiVersion, pdUniqueIdentifier);

        // The feature filter is added only when the id is above 0 and the version is non-blank; if
        // only one of them is valid, both are dropped.
        if (argFeatureID > 0 && !StringUtils.isNullOrWhitespace(argFeatureVersion)) {
            url += "?featureId=" + argFeatureID + "&featureVersion=" + argFeatureVersion;
        }

        if (!StringUtils.isNullOrWhitespace(uniqueInstanceId)) {
            // The separator depends on whether the feature filter was added, so the instance id
            // can stand alone as "?uniqueInstanceId=abc".
            url += (url.contains("?") ? "&" : "?") + "uniqueInstanceId=" + uniqueInstanceId;
        }

        LicenseEnforcer.LOG.debug("LicenseEnforcer.installInstantOnLicense()",
                " service url is : " + url);
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(argLicenseServer, this
                .getDummyRequest());

        return cr.installInstantOnLicense(url);
    }

    /**
     * @param uniqueInstanceId - the instance using which the feature usage details to be fetched
     * @param apiVersion - version of the APIs
     * @param argLicenseServer LicenseServer Object
     * @return The FeatureUsageListResponse object
     * @throws AutopassJException An exception occurred while processing the REST API request.
     */
    public FeatureUsageListResponse getFeatureUsageDetails(String uniqueInstanceId,
            String apiVersion, LicenseServer argLicenseServer) throws AutopassJException {

        String url = MessageFormat.format("/autopass/services/v{0}/product/features", apiVersion);
        String pdUniqueIdentifier = this.buildUrlEncodedUniqueProductDefinitionKey();

        // The product key is always present, so the optional instance id is always joined with
        // "&"; the instance id is not URL-encoded.
        url += "?pdUniqueIdentifer=" + pdUniqueIdentifier;

        if (!StringUtils.isNullOrWhitespace(uniqueInstanceId)) {
            url += "&uniqueInstanceId=" + uniqueInstanceId;
        }

        LicenseEnforcer.LOG.debug("LicenseEnforcer.getFeatureUsageDetails()",
                " service url is : " + url);
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(argLicenseServer, this
                .getDummyRequest());

        return cr.getFeatureUsageDetails(url);
    }

    /**
     * Disable InstantOn licenses for an instance
     *
     * @param featureId
     *            the feature ID
     * @param featureVersion
     *            the feature version
     * @param uniqueInstanceId
     *            the unique instance id
     * @param licenseServer
     *            the license server
     * @param apiVersion
     *            the api version
     * @return LmsInstallInstantOnLicensesResponse object
     * @throws AutopassJException
     *             the autopass j exception
     */
    public LmsInstallInstantOnLicensesResponse disableInstantOnLicensePerInstance(
            int featureId, String featureVersion, String uniqueInstanceId, LicenseServer licenseServer,
            String apiVersion) throws AutopassJException {

        String productIdentifier = this.buildUrlEncodedUniqueProductDefinitionKey();

        // Here the product key and feature go in the request body rather than the URL; the path
        // carries only the API version.
        InstantDetailRequest instantDetailRequest = new InstantDetailRequest();
        instantDetailRequest.setProductIdentifier(productIdentifier);
        instantDetailRequest.setFeatureId(featureId);
        instantDetailRequest.setFeatureVersion(featureVersion);
        instantDetailRequest.setInstanceId(uniqueInstanceId);

        String url = MessageFormat.format("/autopass/services/v{0}/products/license/instantOn/disable", apiVersion);
        LicenseEnforcer.LOG.debug("LicenseEnforcer.disableInstantOnLicensePerInstance()", " service url is : " + url);
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(licenseServer, this.getDummyRequest());

        return cr.disableInstantOnLicensePerInstance(instantDetailRequest, url);
    }

    /**
     * Performs operations like mapping, unmapping, deleting, etc. for the license and the nameduser.
     *
     * @param namedUserLicense
     *            the list of nameduser(s) to which the operations has to be performed
     * @param licenseServer
     *            the license server to be connected
     * @param action
     *            the action to be performed mapping/unmapping/deleting
     * @param apiVersion
     *            version of the APIs
     * @return the response of operation on the namedusers
     * @throws AutopassJException
     *             the autopass j exception
     */
    public ResponseNamedUser performNamedUserOperations(List<NamedUserLicense> namedUserLicense, LicenseServer licenseServer,
            String action, String apiVersion) throws AutopassJException {

        // The caller's entries are added to the wrapper's own list; the action is passed to the
        // handler along with the URL.
        NamedUserLicenseList namedUserLicenseList = new NamedUserLicenseList();
        namedUserLicenseList.getNamedUserLicense().addAll(namedUserLicense);

        RequestNamedUser requestNamedUser = new RequestNamedUser();
        requestNamedUser.setNamedUserLicenseList(namedUserLicenseList);

        String url = MessageFormat.format("/autopass/services/v{0}/nameduser", apiVersion);
        LicenseEnforcer.LOG.debug("LicenseEnforcer.performNamedUserOperations()", " service url is : " + url);
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(licenseServer, this.getDummyRequest());

        return cr.performNamedUserOperations(requestNamedUser, url, action);
    }

    /**
     * Provides the details of the namedusers mapped to licenses for a particular feature
     *
     * @param licenseId
     *            the license id for which the mapping details has to be obtained
     * @param featureId
     *            the feature id for which the mapping details has to be obtained
     * @param featureVersion
     *            the feature version for which the mapping details has to be obtained
     * @param licenseServer
     *            the license server to be connected
     * @param apiVersion
     *            version of the API
     * @return the response of namedusers and their mapped licenses details for a particular feature
     * @throws AutopassJException
     *             the autopass j exception
     */
    public ResponseNamedUserDetail getMappedNamedUsers(String licenseId, int featureId, String featureVersion,
            LicenseServer licenseServer, String apiVersion) throws AutopassJException {

        String url = MessageFormat.format("/autopass/services/v{0}/nameduser", apiVersion);
        String productIdentifier = this.buildUrlEncodedUniqueProductDefinitionKey();
        url += "?productIdentifier=" + productIdentifier; //adding product identifier to url
        // Each filter is appended only when valid: a non-blank license id, a positive feature id,
        // a non-blank version; none of them is URL-encoded.
        if(!StringUtils.isNullOrWhitespace(licenseId)) {
            url += "&licenseID=" + licenseId;
        }
        if(featureId > 0) { //add featureId to the url only if it is valid
            url += "&featureId=" + featureId;
        }
        if(!StringUtils.isNullOrWhitespace(featureVersion)) { //add featureVersion to the url only if it is valid
            url += "&featureVersion=" + featureVersion;
        }

        LicenseEnforcer.LOG.debug("LicenseEnforcer.getMappedNamedUsers()", " service url is : " + url);
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(licenseServer, this.getDummyRequest());

        return cr.getMappedNamedUsers(url);
    }

    // -----------------------------
    // Concurrent License Functions
    // -----------------------------
    /**
     * Requests or returns the concurrent licenses for the userContext provided. The behavior is decided based on the
     * license operation.
     *
     * @param userContext
     *            the default context information for each server transaction
     * @param featureId
     *            Feature ID for which new concurrent license is to be requested or released
     * @param featureVersion
     *            Feature version for which new concurrent license is to be requested or released
     * @param capacity
     *            the capacity
     * @param concurrentLicenseOperation
     *            the license operation
     * @param customAttribute
     *            the custom attributes; will use if added.
     * @param licenseServer
     *            the license server
     * @param apiVersion
     *            the API version
     * @return the CustomClientResponse object
     * @throws AutopassJException
     *             the autopass j exception
     */
    public CustomClientResponse requestUserContext(String userContext, Integer featureId,
            String featureVersion, Integer capacity,
            ConcurrentLicenseOperation concurrentLicenseOperation,
            List<CustomAttribute> customAttribute, LicenseServer licenseServer, String apiVersion) throws AutopassJException {

        // The request body carries both the user context and the product identity, with the pdf
        // version as Float text and the version from getProductVersion.
        CustomRequestContext customRequestContext = new CustomRequestContext();
        customRequestContext.setUserContext(userContext);
        customRequestContext.setFeatureID(featureId);
        customRequestContext.setFeatureVersion(featureVersion);
        customRequestContext.setCapacity(capacity);
        customRequestContext.setLicenseOperation(concurrentLicenseOperation);
        // Custom attributes are added only when present, so an empty list and null behave the
        // same.
        if (customAttribute != null && !customAttribute.isEmpty()) {
            customRequestContext.getAttributeList().addAll(customAttribute);
        }
        customRequestContext.setPdfID(this.m_productDefinition.getPdfId());
        customRequestContext.setPdfCurrentVersion(Float.toString(this.m_productDefinition
                .getPdfCurrentVersion()));
        customRequestContext.setProductCode(this.m_productDefinition.getProductCode());
        customRequestContext.setProductVersion(this.m_productDefinition.getProductVersion());

        String url = MessageFormat.format("/autopass/services/v{0}/license/requestcontext", apiVersion);
        LicenseEnforcer.LOG.debug("LicenseEnforcer.requestUserContext()", " service url is : " + url);
        ClientRequestResponseHandler cr = this.getClientRequestResponseHandlerInstance(licenseServer, this.getDummyRequest());
        CustomClientResponse customClientResponse = new CustomClientResponse();
        customClientResponse = cr.processPostRequest(customRequestContext, customClientResponse, url, "requestUserContext");

        return customClientResponse;
    }

    /**
     * Performs tenant operations on tenant details
     *
     * @param tenantRequest
     *            the tenant request
     * @param licenseServer
     *            the license server
     * @param action
     *            the action: create, update, delete, active or inactive
     * @param apiVersion
     *            the API version
     * @return the tenant response
     * @throws AutopassJException
     *             the autopass j exception
     */
    public TenantResponse performTenantOperations(TenantRequest tenantRequest, LicenseServer licenseServer, String action,
            String apiVersion) throws AutopassJException {

        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this.getClientRequestResponseHandlerInstance(
                licenseServer, request);

        String url = MessageFormat.format("/autopass/services/v{0}/tenant", apiVersion);
        LicenseEnforcer.LOG.debug("LicenseEnforcer.performCreateTenantOperations()", " service url is : " + url);

        String methodName = "";

        // The action is matched case-insensitively against five names and appended in lower case
        // as a path segment, e.g. "Create" gives ".../tenant/create"; an unrecognised action
        // leaves the bare tenant URL and an empty method name. The action must not be null.
        if (action.equalsIgnoreCase("create")) {
            methodName = "create";
            url = url + "/" + methodName;
        }

        if (action.equalsIgnoreCase("update")) {
            methodName = "update";
            url = url + "/" + methodName;
        }

        if (action.equalsIgnoreCase("delete")) {
            methodName = "delete";
            url = url + "/" + methodName;
        }

        if (action.equalsIgnoreCase("active")) {
            methodName = "active";
            url = url + "/" + methodName;
        }

        if (action.equalsIgnoreCase("inactive")) {
            methodName = "inactive";
            url = url + "/" + methodName;
        }

        TenantResponse tenantResponse = new TenantResponse();
        tenantResponse = clientRequestResponseHandler.processPostRequest(tenantRequest,
                tenantResponse, url, methodName);

        return tenantResponse;
    }

    /**
     * Fetches the List of Tenants for a particular tenantName. If tenantName is null, it will fetch the
     * entire list of Tenants for the particular group instance.
     *
     * @param argTenantName
     *            the arg tenant name of the tenant created
     * @param argLicenseServer
     *            the arg license server the license server to be connected
     * @param apiVersion
     *            the API version
     * @return the tenant response
     * @throws AutopassJException
     *             the autopass j exception
     */
    public TenantResponse getListOfTenants(String argTenantName,
            LicenseServer argLicenseServer, String apiVersion) throws AutopassJException {

        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);

        String url = MessageFormat.format("/autopass/services/v{0}/tenant/list", apiVersion);
        // A blank name lists every tenant; a given name is appended without URL encoding.
        if (!StringUtils.isNullOrWhitespace(argTenantName)) {
            url = url + "?tenantName=" + argTenantName;
        }
        LicenseEnforcer.LOG.debug("LicenseEnforcer.listOfMultiTenants()", " service url is : " + url);

        return clientRequestResponseHandler.getMappedMultiTenantUsers(url);

    }

    /**
     * Assign tokens and tenant id in a transactional way.
     *
     * @param argRequest
     *            the arg request
     * @param argLicenseServer
     *            the license server
     * @param apiVersion
     *            the API version
     * @return the response multi tenant manage license
     * @throws AutopassJException
     *             the autopass j exception
     */
    public ResponseMultiTenantManageLicense assignLicenseToTenant(
            RequestMultiTenantManageLicense argRequest,
            LicenseServer argLicenseServer, String apiVersion) throws AutopassJException {

        // first create the request parameter
        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);
        // The same POST shape as the other tenant calls; the label "assignLicenseToTenant" is
        // passed to the handler with the request.
        String url = MessageFormat.format("/autopass/services/v{0}/tenant/license/assign", apiVersion);
        LicenseEnforcer.LOG.debug("LicenseEnforcer.requestUserContext()",
                " service url is : " + url);
        ResponseMultiTenantManageLicense tenantResponse = new ResponseMultiTenantManageLicense();
        tenantResponse = clientRequestResponseHandler.processPostRequest(argRequest,
                tenantResponse, url, "assignLicenseToTenant");

        return tenantResponse;
    }

    /**
     * Removes tokens for a particular tenant id in a transactional way.
     *
     * @param argRequest
     *            the arg request
     * @param argLicenseServer
     *            the license server
     * @param apiVersion
     *            the API version
     * @return the response multi tenant manage license
     * @throws AutopassJException
     *             the autopass j exception
     */
    public ResponseMultiTenantManageLicense returnLicenseFromTenant(
            RequestReturnTenant argRequest,
            LicenseServer argLicenseServer, String apiVersion) throws AutopassJException {

        // first create the request parameter
        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);
        // Returns tokens through the return endpoint; the label passed to the handler is
        // "returnLicenseToTenant".
        String url = MessageFormat.format("/autopass/services/v{0}/tenant/license/return", apiVersion);
        LicenseEnforcer.LOG.debug("LicenseEnforcer.requestUserContext()",
                " service url is : " + url);
        ResponseMultiTenantManageLicense tenantResponse = new ResponseMultiTenantManageLicense();
        tenantResponse = clientRequestResponseHandler.processPostRequest(argRequest,
                tenantResponse, url, "returnLicenseToTenant");

        return tenantResponse;
    }

    /**
     * Gets the tenant license list.
     *
     * @param argRequest
     *            the arg request
     * @param argLicenseServer
     *            the license server
     * @param apiVersion
     *            the API version
     * @return the tenant license list
     * @throws AutopassJException
     *             the autopass j exception
     */
    public ResponseGetLicense getTenantLicenseList(RequestGetLicense argRequest,
            LicenseServer argLicenseServer, String apiVersion) throws AutopassJException {

        // first create the request parameter
        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);
        // Listing is a POST with the caller's RequestGetLicense as the body.
        String url = MessageFormat.format("/autopass/services/v{0}/tenant/license/list", apiVersion);
        LicenseEnforcer.LOG.debug("LicenseEnforcer.requestUserContext()",
                " service url is : " + url);
        ResponseGetLicense tenantResponse = new ResponseGetLicense();
        tenantResponse = clientRequestResponseHandler.processPostRequest(argRequest,
                tenantResponse, url, "getTenantLicenseList");

        return tenantResponse;
    }

    /**
     * Post usage data.
     *
     * @param request
     *            the request
     * @param argLicenseServer
     *            the arg license server
     * @param endpoint
     *            the endpoint
     * @param apiVersion
     *            the api version
     * @param methodName
     *            the method name
     * @return the usage data response list
     * @throws AutopassJException
     *             the autopass j exception
     */
    public UsageDataResponseList postUsageData(UsageDataList request, LicenseServer argLicenseServer, String endpoint,
            String apiVersion, String methodName) throws AutopassJException {

        // building request object
        Request dummyRequest = this.getDummyRequest();

        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, dummyRequest);

        // constructs a url from the endpoint
        String url = MessageFormat.format(endpoint, apiVersion);

        UsageDataResponseList respone = new UsageDataResponseList();

        // perform post request and returns response
        respone = clientRequestResponseHandler.processPostRequest(request, respone, url, methodName);

        String error_code = "Error Code -";
        String error_message = "Error Message -";
        String custom_message = "Custom Message -";

        // The first response is scanned for statuses and error codes only to decide whether to
        // upload the product definition; entries without a status or error detail contribute
        // nothing.
        if (null != respone) {
            List<String> statusCodes = new ArrayList<String>();
            List<Integer> errorCodes = new ArrayList<Integer>();

            for (UsageDataResponse resp : respone.getUsageDataResponse()) {
                if (null != resp.getStatus()) {
                    LicenseEnforcer.LOG.debug(methodName,
                            "Status for usage sent try 1 -" + resp.getStatus().value());
                    statusCodes.add(resp.getStatus().value());
                }
                if (null != resp.getErrorDetail()) {
                    LicenseEnforcer.LOG.debug(methodName,
                            "Error code for usage sent try 1 -" + resp.getErrorDetail().getErrorCode());
                    LicenseEnforcer.LOG.debug(methodName,
                            "Error message for usage sent try 1 -" + resp.getErrorDetail().getErrorMessage());
                    LicenseEnforcer.LOG.debug(methodName,
                            "Custom message for usage sent try 1 -" + resp.getErrorDetail().getCustomMessage());
                    errorCodes.add(resp.getErrorDetail().getErrorCode());
                }
            }
            // product definition not found on the server
            if (!statusCodes.contains("SUCCESS") && errorCodes.contains(12012)) {
                // The upload goes to the server URL of argLicenseServer with exceptions
                // suppressed; a null response or a non-200 code ends the method with the first
                // response.
                LicenseEnforcer.LOG.debug(methodName, "PD file not found in server. Sending PD file");

                // send PD file to the server
                Response sendPdFileResponse = this
                        .sendProductDefinitionToServer(LicenseServer.getServerurl(argLicenseServer),
                                this.m_productDefinitionPath, false);

                if (sendPdFileResponse != null) {
                    LicenseEnforcer.LOG.debug(methodName,
                            "PD file status code - " + sendPdFileResponse.getResponseCode());
                    LicenseEnforcer.LOG.debug(methodName,
                            "PD file status message - " + sendPdFileResponse.getResponseMessage());

                    if (sendPdFileResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        LicenseEnforcer.LOG.debug(methodName, "PD file sent successfully");
                        // A new handler with the same bare request resends the same payload to the
                        // same URL, and its answer replaces respone, even if it is null.
                        clientRequestResponseHandler = this
                                .getClientRequestResponseHandlerInstance(argLicenseServer, dummyRequest);
                        respone = clientRequestResponseHandler.processPostRequest(request, respone, url, methodName);

                        if (null != respone) {
                            statusCodes = new ArrayList<String>();
                            List<String> errorMessages = new ArrayList<String>();
                            List<String> customMessages = new ArrayList<String>();

                            // The second pass only logs: each product's status and errors, then,
                            // for each license or usage entry with an error, the matching request
                            // entries found by id.
                            for (UsageDataResponse resp : respone.getUsageDataResponse()) {
                                LicenseEnforcer.LOG.debug(methodName,
                                        "Response for product -" + resp.getProductIdentifier());
                                if (null != resp.getStatus()) {
                                    LicenseEnforcer.LOG.debug(methodName,
                                            "Status -" + resp.getStatus().value());
                                }

                                if (null != resp.getErrorDetail()) {
                                    LicenseEnforcer.LOG.debug(methodName,
                                            "Error Code -" + resp.getErrorDetail().getErrorCode());
                                    LicenseEnforcer.LOG.debug(methodName,
                                            "Error Message -" + resp.getErrorDetail().getErrorMessage());
                                    LicenseEnforcer.LOG.debug(methodName,
                                            "Custom Message -" + resp.getErrorDetail().getCustomMessage());
                                }

                                if (null != resp.getLicenseResponseList()) {
                                    for (LicenseResponseList licResp : resp.getLicenseResponseList()) {
                                        if (null != licResp && null != licResp.getResponseFeatureUsage()) {
                                            LicenseEnforcer.LOG.debug(methodName,
                                                    "Response for product license-" + resp.getProductIdentifier()
                                                    + " ID-" + licResp.getResponseFeatureUsage().getId());

                                            if (null != licResp.getResponseFeatureUsage().getStatus()) {
                                                LicenseEnforcer.LOG.debug(methodName, "Status -"
                                                        + licResp.getResponseFeatureUsage().getStatus().value());
                                            }

                                            if (null != licResp.getResponseFeatureUsage().getErrorDetail()) {
                                                LicenseEnforcer.LOG.debug(methodName, "###### License Error ###### ");

                                                // get licenseKeyType from request object
                                                if (null != request && null != request.getUsageData()) {
                                                    for (UsageData data : request.getUsageData()) {

                                                        if ((null != data) && (null != data.getLicenseList()) && (null != data.getLicenseList().getLicenseKeyType())) {

                                                            // Matching is by id equality between the request's
                                                            // license entries and the response entry, so each
                                                            // licData id must be non-null.
                                                            for (LicenseKeyType licData : data.getLicenseList().getLicenseKeyType()) {
                                                                if (licData.getId().equals(licResp.getResponseFeatureUsage().getId())) {
                                                                    LicenseEnforcer.LOG.debug(methodName, "###### License Error ###### ");
                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            "PD - " + data.getProductIdentifier() + "- license type -"
                                                                                    + licData.getKeyType() + " - license -" + licData.getValue());
                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            ("Error Code -"
                                                                                    + licResp.getResponseFeatureUsage().getErrorDetail().getErrorCode()));
                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            "Error Message -"
                                                                                    + licResp.getResponseFeatureUsage()
                                                                                    .getErrorDetail().getErrorMessage());
                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            "Custom Message -"
                                                                                    + licResp.getResponseFeatureUsage()
                                                                                    .getErrorDetail().getCustomMessage());

                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                LicenseEnforcer.LOG.debug(methodName, "###### End of License Error ###### ");

                                            }
                                        }
                                    }
                                }
                                if (null != resp.getUsageResponseList()) {
                                    for (UsageResponseList usgResp : resp.getUsageResponseList()) {
                                        if (null != usgResp && null != usgResp.getResponseFeatureUsage()) {
                                            LicenseEnforcer.LOG.debug(methodName,
                                                    "Response for product usage-" + resp.getProductIdentifier()
                                                    + " ID-" + usgResp.getResponseFeatureUsage().getId());
                                            if (null != usgResp.getResponseFeatureUsage().getStatus()) {
                                                LicenseEnforcer.LOG.debug(methodName, "Status -"
                                                        + usgResp.getResponseFeatureUsage().getStatus().value());
                                            }
                                            if (null != usgResp.getResponseFeatureUsage().getErrorDetail()) {
                                                LicenseEnforcer.LOG.debug(methodName, "###### Usage Error ###### ");

                                                // Get usage data from request object
                                                if (null != request && null != request.getUsageData()) {
                                                    for (UsageData data : request.getUsageData()) {
                                                        if ((null != data) && (null != data.getUsageList()) && (null != data.getUsageList().getUsage())) {

                                                            for (Usage usgData : data.getUsageList().getUsage()) {
                                                                if (usgData.getId().equals(usgResp
                                                                        .getResponseFeatureUsage().getId())) {
                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            "PD - " + data.getProductIdentifier() + "- Feture Id - "
                                                                                    + usgData.getFeatureId() + "- Metric Value -"
                                                                                    + usgData.getMetricName() + "- Usage Value -" + usgData.getUsageValue());

                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            ("Error Code -"
                                                                                    + usgResp.getResponseFeatureUsage().getErrorDetail().getErrorCode()));
                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            "Error Message -"
                                                                                    + usgResp.getResponseFeatureUsage().getErrorDetail().getErrorMessage());
                                                                    LicenseEnforcer.LOG.debug(methodName,
                                                                            "Custom Message -"
                                                                                    + usgResp.getResponseFeatureUsage().getErrorDetail().getCustomMessage());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                LicenseEnforcer.LOG.debug(methodName, "###### End of Usage Error ###### ");

                                            }
                                        }
                                    }
                                }
                            }
                            if (statusCodes.contains("SUCCESS")) {
                                LicenseEnforcer.LOG.debug(methodName, "Usage sent sucessfully");
                            } else {
                                LicenseEnforcer.LOG.debug(methodName + " Error Message",
                                        String.join(",", errorMessages));
                                LicenseEnforcer.LOG.debug(methodName + " " + "Custom Message",
                                        String.join(",", customMessages));
                            }
                        }
                    }
                }
            }
        }
        // Returns the last response received, the resent one when a retry happened; the scan above
        // only logs and never alters it.
        return respone;
    }

    /**
     * Persist the license token inside store
     *
     * @param isLiveCheckoutToken the is live checkout token
     * @param licenseTokenList the license token list
     * @param descriptionBean the description string
     * @param action the add Action
     * @return the Add License result
     * @throws AutopassJException the autopass j exception
     */
    public AddLicenseResult persistLicenseTokensInStore(boolean isLiveCheckoutToken,
            List<String> licenseTokenList,
            DescriptionBean descriptionBean,
            FloatingLicenseStatusManager.LicenseAction action) throws AutopassJException {
        String methodName = "persistLicenseTokensInStore";
        // Each token is handled on its own, so one bad token never stops the others; every failure
        // is recorded in the result with error 7036.
        AddLicenseResult addLicenseResult = new AddLicenseResult();

        // Find all floating feture
        HashSet<Feature> floatingFeatureSet = ProductDefinitionUtility
                .getExplicitFloatingFeature(this.m_productDefinition);

        // A token passes three gates: the checkout-token string validator, decryption, and
        // membership of its decrypted feature id and version among the definition's explicit
        // floating features. Live-checkout tokens go to the floating store; others go to the
        // commuter store with the description bean.
        licenseTokenList.forEach(licenseToken -> {
            try {
                if (Validator.validateCheckOutTokenString(licenseToken)) {
                    License license;
                    license = HPCrypto.decryptLicense(licenseToken, 0);

                    if (floatingFeatureSet.contains(new Feature(license.getFeatureID(), license.getFeatureVersion()))) {
                        LicenseEnforcer.LOG.debug(methodName, "isLiveCheckoutToken : " + isLiveCheckoutToken);
                        if (isLiveCheckoutToken) {
                            ConfigurationManager.getConfiguration(this.m_autopassGroup).getFloatingLicenseStore()
                                    .addLicense(Arrays.asList(license), action);
                        } else {
                            ConfigurationManager.getConfiguration(this.m_autopassGroup).getCommuterLicenseStore()
                                    .addLicense(Arrays.asList(license), descriptionBean, action);
                        }
                        // The token counts as valid only after the store call returned; a store
                        // exception is caught below and the token is recorded as invalid instead.
                        addLicenseResult.addValidLicense(licenseToken);
                    } else {
                        addLicenseResult.addInvalidLicense(licenseToken,
                                new AutopassJException(7036,
                                        LicenseEnforcer.MESSAGES.getFormattedMessage(
                                                "info.license.not.belongs.to.product", licenseToken)));
                    }
                } else {
                    addLicenseResult.addInvalidLicense(licenseToken,
                            new AutopassJException(7036,
                                    LicenseEnforcer.MESSAGES.getMessage("exception.feature.not.floating")));
                }
            } catch (AutopassJException e) {
                LicenseEnforcer.LOG.debug(methodName, e.getAutopassJErrorDetails().getErrorMessage());
                addLicenseResult.addInvalidLicense(licenseToken, new AutopassJException(
                        7036, e.getAutopassJErrorDetails().getErrorMessage()));
            } catch (Exception ex) {
                LicenseEnforcer.LOG.debug(methodName, ex.getMessage());
                addLicenseResult.addInvalidLicense(licenseToken, new AutopassJException(
                        7036, ex.getMessage()));
            }
        });

        return addLicenseResult;
    }

    /**
     * Gets the deployment details for the product definition.
     *
     * @param argLicenseServer the license server object
     * @param apiVersion the api version of the service calls to be made.
     * @return the deployment response object.
     * @throws AutopassJException the autopass j exception
     */
    public DeploymentResponse getDeployment(LicenseServer argLicenseServer, String apiVersion)
            throws AutopassJException {

        String methodName = "getDeployment";

        Request request = this.getDummyRequest();
        ClientRequestResponseHandler clientRequestResponseHandler = this
                .getClientRequestResponseHandlerInstance(argLicenseServer, request);

        // Deployment details are fetched with the bare request from the versioned deployment path.
        String url = MessageFormat.format("/autopass/services/v{0}/deployment", apiVersion);
        LicenseEnforcer.LOG.debug(methodName, " service url is : " + url);

        return clientRequestResponseHandler.getDeploymentDetails(url);
    }

}
