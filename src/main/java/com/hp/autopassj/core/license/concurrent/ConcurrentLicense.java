/*
 * Turns feature requests into license-server requests and keeps the licenses received. The public
 * methods build one Properties object per feature, adding the valid enablers of its product
 * feature for implicit features. checkOut then adds the lock and description, sends a BORROWING or
 * COMMUTER_CO request, puts valid licenses in the group's floating or commuter store and returns
 * one result per requested feature in order. isFeatureSupported sends a BORROWING request marked
 * with an isFeatureSupported operation and stores nothing; getKeyToRemoteCheckOut sends nothing
 * and only builds request-file text. Every path first resolves the product definition, failing
 * with code 7004 when it is unknown.
 */
package com.hp.autopassj.core.license.concurrent;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.license.commuter.DescriptionBean;
import com.hp.autopassj.core.license.commuter.RemoteCommuterHandler;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.Result;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.LicenseEnforceException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks out licenses of a product from a license server: live (floating) checkouts, kept in the
 * group's floating license store, and commuter checkouts, kept in the group's commuter license
 * store under the description and unique id of the checkout. Also writes the request for a
 * commuter checkout that another client makes on behalf of this one.
 */
public class ConcurrentLicense {

	/** Package used to look up the message source */
	private static final Package PACKAGE = ConcurrentLicense.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(ConcurrentLicense.class.getName());

	/** Error code of a missing or invalid product definition. */
	private static final int INVALID_PDF = 7004;

	/** The product definition path. */
	private final String m_productDefinitionPath;

	/** The description of the checkout. */
	private final String m_description;

	/** The lock of the client. */
	private final Lock m_lock;

	/** The autopass group. */
	private final String m_autopassGroup;

	/**
	 * @param argProductDefinitionPath the product definition path
	 * @param argDescription           the description of the checkout, may be null
	 * @param argLock                  the lock of the client
	 * @param argAutopassGroup         the autopass group
	 */
	public ConcurrentLicense(String argProductDefinitionPath, String argDescription, Lock argLock,
			String argAutopassGroup) {
		m_productDefinitionPath = argProductDefinitionPath;
		m_description = argDescription;
		// m_lock serves isFeatureSupported and the remote request file, and it is the fallback
		// when checkOut gets no lock.
		m_lock = argLock;
		m_autopassGroup = argAutopassGroup;
	}

	/**
	 * Checks out licenses of explicit features.
	 *
	 * @param argIsSimpleCheckOut true for a live checkout, false for a commuter checkout
	 * @param argFeatures         the features to check out
	 * @param argLicenseServer    the server, or null for the group's servers
	 * @param argIsExplicit       true (explicit features)
	 * @param argFeatureDetails   the requested features, in the order of the results
	 * @param argLock             the lock of the client
	 * @param argCustomProperties custom properties sent with the request, may be null
	 * @return one result per requested feature, in order
	 * @throws AutopassJException when the license server cannot be reached or refuses the request
	 */
	public List<Result> getLicenses(boolean argIsSimpleCheckOut, List<FeatureDetails> argFeatures,
			LicenseServer argLicenseServer, boolean argIsExplicit, List<FeatureDetails> argFeatureDetails,
			Lock argLock, Properties argCustomProperties) throws AutopassJException {
		// Explicit features are sent without enablers; a null feature list still sends a request
		// carrying only the lock and, when set, the description.
		List<Properties> requestProperties = new ArrayList<Properties>();
		if (argFeatures != null) {
			for (FeatureDetails featureDetails : argFeatures) {
				requestProperties.add(ConcurrentLicenseUtility.getFeatureProperties(featureDetails, null));
			}
		}
		return checkOut(argIsSimpleCheckOut, requestProperties, argLicenseServer, argFeatureDetails, argLock,
				argCustomProperties);
	}

	/**
	 * Checks out licenses of implicit features: the licenses of their valid enablers.
	 *
	 * @param argIsSimpleCheckOut true for a live checkout, false for a commuter checkout
	 * @param argFeatures         the features to check out, with their product features
	 * @param argLicenseServer    the server, or null for the group's servers
	 * @param argIsExplicit       false (implicit features)
	 * @param argFeatureDetails   the requested features, in the order of the results
	 * @param argLock             the lock of the client
	 * @param argCustomProperties custom properties sent with the request, may be null
	 * @return one result per requested feature, in order
	 * @throws AutopassJException when the license server cannot be reached or refuses the request
	 */
	public List<Result> getLicenses(boolean argIsSimpleCheckOut, Map<FeatureDetails, ProductFeature> argFeatures,
			LicenseServer argLicenseServer, boolean argIsExplicit, List<FeatureDetails> argFeatureDetails,
			Lock argLock, Properties argCustomProperties) throws AutopassJException {
		// Resolved before anything is built, so an unknown product definition fails with code 7004
		// before any request is sent.
		ProductDefinition productDefinition = getProductDefinition();
		List<Properties> requestProperties = new ArrayList<Properties>();
		if (argFeatures != null) {
			for (Map.Entry<FeatureDetails, ProductFeature> feature : argFeatures.entrySet()) {
				// Each implicit feature carries the valid enablers of its product feature; request
				// order follows the map's iteration order.
				requestProperties.add(ConcurrentLicenseUtility.getFeatureProperties(feature.getKey(),
						ConcurrentLicenseUtility.getAllValidEnablers(productDefinition, feature.getValue())));
			}
		}
		return checkOut(argIsSimpleCheckOut, requestProperties, argLicenseServer, argFeatureDetails, argLock,
				argCustomProperties);
	}

	/**
	 * The request file of a commuter checkout of explicit features that another client, with access
	 * to the license server, makes for this one: the client information line, then one line per
	 * feature ("featureID:featureVersion:capacity:expiryInMinutes:commuterDays").
	 *
	 * @param argFeatureDetails   the features
	 * @param argDescription      the description of the checkout
	 * @param argCustomProperties custom properties, may be null (not written)
	 * @return the content of the request file
	 * @throws AutopassJException when the product definition is unknown
	 */
	public String getKeyToRemoteCheckOut(List<FeatureDetails> argFeatureDetails, String argDescription,
			Properties argCustomProperties) throws AutopassJException {
		// The client information line comes first; it uses m_lock, since no lock is passed in
		// here.
		StringBuilder content = new StringBuilder(getClientInformation(argDescription));
		if (argFeatureDetails != null) {
			for (FeatureDetails featureDetails : argFeatureDetails) {
				// Lines are joined by the platform separator, with none after the last; for
				// example, feature 100, version 1.0, capacity 5, expiry 60 minutes and 3 commuter
				// days give "100:1.0:5:60:3".
				content.append(System.lineSeparator()).append(getFeatureLine(featureDetails, null));
			}
		}
		return content.toString();
	}

	/**
	 * The request file of a commuter checkout of implicit features, made by another client for this
	 * one: as for explicit features, each feature line followed by ":" and its enablers
	 * ("featureID/featureVersion", separated by ';').
	 *
	 * @param argFeatures         the features with their product features
	 * @param argDescription      the description of the checkout
	 * @param argCustomProperties custom properties, may be null (not written)
	 * @return the content of the request file
	 * @throws AutopassJException when the product definition is unknown
	 */
	public String getKeyToRemoteCheckOut(Map<FeatureDetails, ProductFeature> argFeatures, String argDescription,
			Properties argCustomProperties) throws AutopassJException {
		// Resolved before any text is built, so a missing definition fails at once.
		ProductDefinition productDefinition = getProductDefinition();
		StringBuilder content = new StringBuilder(getClientInformation(argDescription));
		if (argFeatures != null) {
			for (Map.Entry<FeatureDetails, ProductFeature> feature : argFeatures.entrySet()) {
				// The same line gains its enablers, for example "100:1.0:5:60:3:201/1.0;202/2.0"
				// for two enablers; an empty enabler list still adds the trailing ':'.
				content.append(System.lineSeparator()).append(getFeatureLine(feature.getKey(),
						ConcurrentLicenseUtility.getAllValidEnablers(productDefinition, feature.getValue())));
			}
		}
		return content.toString();
	}

	/**
	 * Asks the license server whether it can license an explicit feature.
	 *
	 * @param argLicenseServer the server, or null for the group's servers
	 * @param argFeatureDetails the feature
	 * @return true when the server has licenses for the feature
	 * @throws AutopassJException when the license server cannot be reached or refuses the request
	 */
	public boolean isFeatureSupported(LicenseServer argLicenseServer, FeatureDetails argFeatureDetails)
			throws AutopassJException {
		List<Properties> requestProperties = new ArrayList<Properties>();
		// The single feature is wrapped in one-element lists so both overloads can share
		// isSupported.
		requestProperties.add(ConcurrentLicenseUtility.getFeatureProperties(argFeatureDetails, null));
		List<FeatureDetails> features = new ArrayList<FeatureDetails>();
		features.add(argFeatureDetails);
		return isSupported(requestProperties, argLicenseServer, features);
	}

	/**
	 * Asks the license server whether it can license implicit features (through their enablers).
	 *
	 * @param argLicenseServer the server, or null for the group's servers
	 * @param argFeatures       the features with their product features
	 * @return true when the server has licenses for every feature
	 * @throws AutopassJException when the license server cannot be reached or refuses the request
	 */
	public boolean isFeatureSupported(LicenseServer argLicenseServer, Map<FeatureDetails, ProductFeature> argFeatures)
			throws AutopassJException {
		ProductDefinition productDefinition = getProductDefinition();
		List<Properties> requestProperties = new ArrayList<Properties>();
		// features and requestProperties both follow the map's iteration order; a null map throws
		// NullPointerException here.
		List<FeatureDetails> features = new ArrayList<FeatureDetails>(argFeatures.keySet());
		for (Map.Entry<FeatureDetails, ProductFeature> feature : argFeatures.entrySet()) {
			requestProperties.add(ConcurrentLicenseUtility.getFeatureProperties(feature.getKey(),
					ConcurrentLicenseUtility.getAllValidEnablers(productDefinition, feature.getValue())));
		}
		// An empty map answers false without contacting the server.
		return !features.isEmpty() && isSupported(requestProperties, argLicenseServer, features);
	}

	private boolean isSupported(List<Properties> argRequestProperties, LicenseServer argLicenseServer,
			List<FeatureDetails> argFeatures) throws AutopassJException {
		ProductDefinition productDefinition = getProductDefinition();
		// Appends to the caller's list, which both public overloads build fresh for each call; the
		// operation property sets this BORROWING request apart from those sent by checkOut, which
		// never adds it.
		argRequestProperties.add(ConcurrentLicenseUtility.getProperties("operation", "isFeatureSupported"));
		// Always uses the constructor's lock; no per-call lock is accepted here.
		argRequestProperties.add(ConcurrentLicenseUtility.getLockProperties(m_lock));
		Request request = ConcurrentLicenseUtility.createRequest(productDefinition, m_autopassGroup,
				Request.Action.BORROWING, null, argRequestProperties, null);
		Response response = ConcurrentLicenseUtility.send(request, productDefinition, m_autopassGroup,
				argLicenseServer);
		// No reply, or a reply without client responses, counts as unsupported rather than as an
		// error.
		if (response == null || response.getClientResponse() == null) {
			return false;
		}
		// Every feature needs at least one client response with its feature id and error code 0;
		// the first feature without one ends the check with false.
		for (FeatureDetails featureDetails : argFeatures) {
			boolean supported = false;
			for (com.hp.autopassj.common.interfaces.ClientResponse clientResponse : response.getClientResponse()) {
				if (clientResponse.getFeatureID() == featureDetails.getFeatureID()
						&& clientResponse.getErrorCode() == 0) {
					supported = true;
					break;
				}
			}
			if (!supported) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends a checkout request and keeps the licenses received (verified) in the group's floating
	 * or commuter store.
	 */
	private List<Result> checkOut(boolean argIsSimpleCheckOut, List<Properties> argRequestProperties,
			LicenseServer argLicenseServer, List<FeatureDetails> argFeatureDetails, Lock argLock,
			Properties argCustomProperties) throws AutopassJException {
		ProductDefinition productDefinition = getProductDefinition();
		// Copied so the lock and description added below never change the caller's list.
		List<Properties> requestProperties = new ArrayList<Properties>(argRequestProperties);
		// A lock given for this call wins over the one from the constructor.
		requestProperties.add(ConcurrentLicenseUtility.getLockProperties(argLock != null ? argLock : m_lock));
		// The description goes to the server only when set; it is also stored with commuter
		// licenses in store.
		if (m_description != null) {
			requestProperties.add(ConcurrentLicenseUtility.getProperties("description", m_description));
		}
		// A live checkout is sent as BORROWING, a commuter checkout as COMMUTER_CO.
		Request.Action action = argIsSimpleCheckOut ? Request.Action.BORROWING : Request.Action.COMMUTER_CO;
		Request request = ConcurrentLicenseUtility.createRequest(productDefinition, m_autopassGroup, action,
				argCustomProperties, requestProperties, null);
		Response response = ConcurrentLicenseUtility.send(request, productDefinition, m_autopassGroup,
				argLicenseServer);
		List<Result> results = ConcurrentLicenseUtility.getResults(response, argFeatureDetails, true);

		List<License> licenses = new ArrayList<License>();
		String checkOutId = null;
		// Only valid results give licenses to store. The checkout id comes from the first valid
		// result whose id is not null, because a null id leaves checkOutId null and the next valid
		// result is tried.
		for (Result result : results) {
			if (result.isValid()) {
				licenses.add(result.getLicense());
				if (checkOutId == null) {
					checkOutId = result.getCheckOutId();
				}
			}
		}
		// When no result is valid nothing is stored, but the results are still returned.
		if (!licenses.isEmpty()) {
			store(argIsSimpleCheckOut, licenses, checkOutId);
		}
		// Reordering happens after storing, so an exception thrown while storing means no results
		// are returned.
		return orderByFeature(results, argFeatureDetails);
	}

	/**
	 * Keeps licenses checked out in the group's floating (live) or commuter store.
	 */
	private void store(boolean argIsSimpleCheckOut, List<License> argLicenses, String argCheckOutId)
			throws AutopassJException {
		// Without a configuration for the group the licenses are not stored and nothing is logged,
		// although the caller still receives them in the results.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean == null) {
			return;
		}
		if (argIsSimpleCheckOut) {
			if (configurationBean.getFloatingLicenseStore() != null) {
				configurationBean.getFloatingLicenseStore().addLicense(argLicenses,
						FloatingLicenseStatusManager.LicenseAction.CHECKOUT);
			}
		} else if (configurationBean.getCommuterLicenseStore() != null) {
			// Commuter licenses are kept with this instance's description and the checkout id
			// found in checkOut, which may be null.
			configurationBean.getCommuterLicenseStore().addLicense(argLicenses,
					new DescriptionBean(m_description, argCheckOutId), FloatingLicenseStatusManager.LicenseAction.CHECKOUT);
		}
		// Logs at debug level how many licenses were passed to the store.
		LOG.debug("store", MESSAGES.getFormattedMessage("info.licenses.checked.out", argLicenses.size()));
	}

	/**
	 * One result per requested feature, in the requested order: its first valid result, else its
	 * first result.
	 */
	private static List<Result> orderByFeature(List<Result> argResults, List<FeatureDetails> argFeatureDetails) {
		// A null feature list returns the results as received, neither filtered nor reordered.
		if (argFeatureDetails == null) {
			return argResults;
		}
		List<Result> ordered = new ArrayList<Result>();
		for (FeatureDetails featureDetails : argFeatureDetails) {
			Result chosen = null;
			for (Result result : argResults) {
				// Matches by identity or by equals, so a result whose feature details equal the
				// requested ones counts even when it is a different object.
				if (result.getFeatureDetails() == featureDetails
						|| (result.getFeatureDetails() != null && result.getFeatureDetails().equals(featureDetails))) {
					// Keeps the first match until a valid one appears; for example, [invalid A,
					// valid A, valid A] gives the first valid A, and [invalid A, invalid A] gives
					// the first invalid A.
					if (chosen == null || (!chosen.isValid() && result.isValid())) {
						chosen = result;
					}
				}
			}
			// A requested feature with no result is left out, so the list can be shorter than the
			// request, and results for features not requested are dropped.
			if (chosen != null) {
				ordered.add(chosen);
			}
		}
		return ordered;
	}

	private String getClientInformation(String argDescription) throws AutopassJException {
		// A fresh handler is made on every call, and it reads the group's configuration each time.
		return new RemoteCommuterHandler(m_autopassGroup).getClientInformation(argDescription, getProductDefinition(),
				m_lock);
	}

	private static String getFeatureLine(FeatureDetails argFeatureDetails, List<Feature> argEnablers) {
		StringBuilder line = new StringBuilder();
		// Fields are joined with ':' in a fixed order: id, version, capacity, expiry in minutes,
		// then commuter days.
		line.append(argFeatureDetails.getFeatureID()).append(':').append(argFeatureDetails.getFeatureVersion())
				.append(':').append(argFeatureDetails.getCapacityLong()).append(':')
				.append(argFeatureDetails.getExpiryInMinutes()).append(':').append(argFeatureDetails.getNoOfCommuterDays());
		if (argEnablers != null) {
			line.append(':');
			for (int index = 0; index < argEnablers.size(); index++) {
				if (index > 0) {
					line.append(';');
				}
				line.append(argEnablers.get(index).getFeatureID()).append('/')
						.append(argEnablers.get(index).getFeatureVersion());
			}
		}
		return line.toString();
	}

	private ProductDefinition getProductDefinition() throws AutopassJException {
		// A null path fails with the same code 7004 as a path the store does not know, without
		// querying the store.
		ProductDefinition productDefinition = m_productDefinitionPath == null ? null
				: ConfigurationManager.getProductDefinitionStore().getProductDefinition(m_productDefinitionPath);
		if (productDefinition == null) {
			throw new LicenseEnforceException(INVALID_PDF, MESSAGES.getFormattedMessage("exception.pdf.not.found",
					m_productDefinitionPath));
		}
		return productDefinition;
	}
}
