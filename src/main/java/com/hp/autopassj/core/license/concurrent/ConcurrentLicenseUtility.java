/*
 * Builds license server requests and turns their replies into per-feature results for concurrent
 * licensing. Feature properties come from getFeatureProperties, with the enablers of an implicit
 * feature from getAllValidEnablers, and lock properties from getLockProperties; together they fit
 * the request-properties list of createRequest. send passes the built request to a new
 * ClientRequestResponseHandler. getResults takes the reply and the requested features, pairs each
 * client response with its feature through findFeature, turns each license into a Result through
 * toResult, and adds an invalid result for every requested feature left unanswered. All members
 * are static, and the only shared state is the final message source and logger.
 */
package com.hp.autopassj.core.license.concurrent;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.impl.ClientRequestImpl;
import com.hp.autopassj.common.interfaces.ClientRequest;
import com.hp.autopassj.common.interfaces.ClientResponse;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.common.impl.RequestImpl;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.license.client.ClientRequestResponseHandler;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.Result;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.exception.ExceptionUtility;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the concurrent (license server) licensing: the valid enablers of a feature, and the
 * requests sent to a license server on the client request channel with the results made of its
 * replies.
 * <p>
 * A request carries the product definition identity, the action, the client and custom
 * properties, the lock of the client ("lock") and one request property set per feature
 * ("featureID", "featureVersion", "capacity", "expiryInMinutes", "commuterDays", and for an
 * implicit feature its "enablers" as "featureID:featureVersion"). Licenses returned by the server
 * are accepted only after HPCrypto.decryptLicense has verified their signature.
 * </p>
 */
public final class ConcurrentLicenseUtility {

	/** Package used to look up the message source */
	private static final Package PACKAGE = ConcurrentLicenseUtility.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(ConcurrentLicenseUtility.class.getName());

	/** The client version sent with a request. */
	private static final String CLIENT_VERSION = "AutopassJ Client";

	/** Error code of a reply without result for a feature. */
	private static final int NO_LICENSES_FOUND = 5997;

	/**
	 * Static helpers only, so no instance is ever made.
	 */
	private ConcurrentLicenseUtility() {
	}

	/**
	 * The explicit features of the product definition that enable a product feature (the features
	 * of its enabling licenses).
	 *
	 * @param argProductDefinition the product definition
	 * @param argProductFeature    the product feature
	 * @return the enabling explicit features, each once
	 */
	public static List<Feature> getAllValidEnablers(ProductDefinition argProductDefinition,
			ProductFeature argProductFeature) {
		// The list is never null: it is empty when either argument is null or when no entry
		// matches.
		List<Feature> enablers = new ArrayList<Feature>();
		if (argProductDefinition == null || argProductFeature == null) {
			return enablers;
		}
		// Each entry must read "[featureID:featureVersion]", or it is skipped. For "[123:2.0]" the
		// ID text is "123" and the version "2.0"; the colon is the first one found, so any later
		// colon stays in the version.
		for (String entry : argProductFeature.getEnablingLicenseListForInternaUse()) {
			int separator = entry.indexOf(':');
			if (!entry.startsWith("[") || !entry.endsWith("]") || separator < 0) {
				continue;
			}
			String featureId = entry.substring(1, separator);
			String featureVersion = entry.substring(separator + 1, entry.length() - 1);
			for (Feature feature : argProductDefinition.getFeatures()) {
				// Only explicit features count. The ID is compared as its decimal text and the
				// version ignoring case. The contains check keeps a feature named by two entries
				// from being added twice.
				if (feature.isExplicit() && String.valueOf(feature.getFeatureID()).equals(featureId)
						&& featureVersion.equalsIgnoreCase(feature.getFeatureVersion()) && !enablers.contains(feature)) {
					enablers.add(feature);
				}
			}
		}
		return enablers;
	}

	/**
	 * A request to a license server for the product definition.
	 *
	 * @param argProductDefinition the product definition
	 * @param argAutopassGroup     the autopass group
	 * @param argAction            the action
	 * @param argCustomProperties  custom properties of the caller, may be null
	 * @param argRequestProperties the request properties (features, lock, ...), may be empty
	 * @param argClientRequest     the check-in or renew data, may be null
	 * @return the request
	 */
	public static Request createRequest(ProductDefinition argProductDefinition, String argAutopassGroup,
			Request.Action argAction, Properties argCustomProperties, List<Properties> argRequestProperties,
			ClientRequest argClientRequest) {
		Request request = new RequestImpl();
		request.setVersion(CLIENT_VERSION);
		request.setAction(argAction.toString());
		// Without a product definition the PDF ID, PDF version, product code and product version
		// stay unset.
		if (argProductDefinition != null) {
			request.setPdfID(argProductDefinition.getPdfId());
			// The PDF version goes as the text of the float, so 2.0 is sent as "2.0".
			request.setPdfCurrentVersion(Float.toString(argProductDefinition.getPdfCurrentVersion()));
			request.setProductCode(argProductDefinition.getProductCode());
			request.setProductVersion(argProductDefinition.getProductCurrentVersionStr());
		}
		// The group's configuration supplies the locale, the client-server time difference and the
		// client properties. When the group has no configuration, none of these are set.
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(argAutopassGroup);
		List<Properties> customProperties = new ArrayList<Properties>();
		if (configurationBean != null) {
			AutopassJConfigData configData = configurationBean.getAutopassJConfigData();
			if (configData != null && configData.getUserDefinedLocale() != null) {
				request.setLocaleLanguage(configData.getUserDefinedLocale().toString());
			}
			if (configurationBean.getConfigurationManager() != null) {
				request.setClientServerTimeDifference(
						configurationBean.getConfigurationManager().getClientServerTimeDifference());
				// The client properties are added before the caller's custom properties, so the
				// array holds at most two entries, client first.
				Properties clientProperties = configurationBean.getConfigurationManager().getClientProperties(null);
				if (clientProperties != null) {
					customProperties.add(clientProperties);
				}
			}
		}
		if (argCustomProperties != null) {
			customProperties.add(argCustomProperties);
		}
		// Null inputs become empty arrays, so the request never carries null properties.
		request.setCustomProperties(customProperties.toArray(new Properties[0]));
		request.setRequestProperties(argRequestProperties == null ? new Properties[0]
				: argRequestProperties.toArray(new Properties[0]));
		// A missing client request becomes an empty ClientRequestImpl rather than null.
		request.setClientRequest(argClientRequest == null ? new ClientRequestImpl() : argClientRequest);
		return request;
	}

	/**
	 * Sends a request on the client request channel.
	 *
	 * @param argRequest           the request
	 * @param argProductDefinition the product definition
	 * @param argAutopassGroup     the autopass group
	 * @param argLicenseServer     the server to use, or null for the group's servers
	 * @return the reply
	 * @throws AutopassJException when no server gives a reply
	 */
	public static Response send(Request argRequest, ProductDefinition argProductDefinition, String argAutopassGroup,
			LicenseServer argLicenseServer) throws AutopassJException {
		// A new handler is made for each call. It gets a server only when the caller names one;
		// otherwise it is left to pick from the group.
		ClientRequestResponseHandler handler = new ClientRequestResponseHandler(argRequest, argProductDefinition,
				argAutopassGroup);
		if (argLicenseServer != null) {
			handler.setLicenseServer(argLicenseServer);
		}
		LOG.debug("send", MESSAGES.getFormattedMessage("info.request.sent", argRequest.getAction()));
		// Any AutopassJException of the handler passes straight to the caller; nothing is caught
		// here.
		return handler.processClientRequest();
	}

	/**
	 * The request properties describing a feature.
	 *
	 * @param argFeatureDetails the feature
	 * @param argEnablers       for an implicit feature its enabling explicit features, else null
	 * @return the properties
	 */
	public static Properties getFeatureProperties(FeatureDetails argFeatureDetails, List<Feature> argEnablers) {
		// Every value is sent as text, and property turns a null value into an empty string.
		List<Properties.Property> properties = new ArrayList<Properties.Property>();
		properties.add(property("featureID", String.valueOf(argFeatureDetails.getFeatureID())));
		properties.add(property("featureVersion", argFeatureDetails.getFeatureVersion()));
		// The capacity is sent in its long form.
		properties.add(property("capacity", String.valueOf(argFeatureDetails.getCapacityLong())));
		properties.add(property("expiryInMinutes", String.valueOf(argFeatureDetails.getExpiryInMinutes())));
		properties.add(property("commuterDays", String.valueOf(argFeatureDetails.getNoOfCommuterDays())));
		// The enablers property is added only for a non-null list. An empty list still adds it,
		// with no values. Each enabler gives one value, e.g. feature 123 version 2.0 gives
		// "123:2.0".
		if (argEnablers != null) {
			List<String> enablers = new ArrayList<String>();
			for (Feature enabler : argEnablers) {
				enablers.add(enabler.getFeatureID() + ":" + enabler.getFeatureVersion());
			}
			Properties.Property property = new Properties.Property();
			property.setName("enablers");
			property.setValue(enablers.toArray(new String[0]));
			properties.add(property);
		}
		Properties featureProperties = new Properties();
		featureProperties.setProperty(properties.toArray(new Properties.Property[0]));
		return featureProperties;
	}

	/**
	 * Request properties holding one value per name.
	 *
	 * @param argNamesAndValues names and values, alternating
	 * @return the properties
	 */
	public static Properties getProperties(String... argNamesAndValues) {
		List<Properties.Property> properties = new ArrayList<Properties.Property>();
		// Names and values are read in pairs, and an odd count drops the last name: ("a", "1",
		// "b") gives only a=1.
		for (int index = 0; index + 1 < argNamesAndValues.length; index += 2) {
			properties.add(property(argNamesAndValues[index], argNamesAndValues[index + 1]));
		}
		Properties result = new Properties();
		result.setProperty(properties.toArray(new Properties.Property[0]));
		return result;
	}

	/**
	 * The request properties of a lock ("lock", in the text form of Lock).
	 *
	 * @param argLock the lock, may be null
	 * @return the properties
	 */
	public static Properties getLockProperties(Lock argLock) {
		// A null lock is still sent, as an empty "lock" value rather than left out.
		return getProperties("lock", argLock == null ? "" : argLock.toString());
	}

	/**
	 * The results of a reply: for each client response, a valid result per license it carries
	 * (once its signature has been verified, when asked) or an invalid result with its error. Each
	 * result names the requested feature the response is for. A requested feature without any
	 * response gets an invalid result (5997).
	 *
	 * @param argResponse        the reply
	 * @param argFeatureDetails  the requested features, may be null
	 * @param argVerifyLicenses  true to accept only licenses whose signature verifies (licenses
	 *                           received); false for licenses given back (check-in)
	 * @return the results
	 */
	public static List<Result> getResults(Response argResponse, List<FeatureDetails> argFeatureDetails,
			boolean argVerifyLicenses) {
		List<Result> results = new ArrayList<Result>();
		// answered collects the feature each response was matched to, so the second loop can find
		// the requested features that no response named.
		List<FeatureDetails> answered = new ArrayList<FeatureDetails>();
		List<ClientResponse> clientResponses = argResponse == null ? null : argResponse.getClientResponse();
		if (clientResponses != null) {
			for (ClientResponse clientResponse : clientResponses) {
				// findFeature returns the requested object itself when the ID and version match;
				// otherwise it returns a new one built from the reply.
				FeatureDetails featureDetails = findFeature(argFeatureDetails, clientResponse.getFeatureID(),
						clientResponse.getFeatureVersion());
				answered.add(featureDetails);
				List<String> licenses = clientResponse.getLicenses();
				// A response with an error code keeps that code. One with code 0 but no licenses
				// gets 5997, so it never counts as valid.
				if (clientResponse.getErrorCode() != 0 || licenses == null || licenses.isEmpty()) {
					results.add(invalidResult(featureDetails, clientResponse.getErrorCode() != 0
							? clientResponse.getErrorCode() : NO_LICENSES_FOUND, clientResponse.getErrorMessage(),
							clientResponse.getCustomMessage()));
					continue;
				}
				// Each license gives its own result, so one feature can yield several results.
				for (String rawLicense : licenses) {
					results.add(toResult(featureDetails, rawLicense, clientResponse.getCustomMessage(),
							argVerifyLicenses));
				}
			}
		}
		// Example: A and B are requested, and the reply holds only A with two licenses. The
		// results are two for A (each valid unless verification fails) and one invalid 5997 result
		// for B.
		if (argFeatureDetails != null) {
			for (FeatureDetails featureDetails : argFeatureDetails) {
				// contains compares with FeatureDetails.equals. A response for a requested feature
				// added that very object, so it is found here.
				if (!answered.contains(featureDetails)) {
					ErrorDetails errorDetails = ExceptionUtility.getErrorDetails(NO_LICENSES_FOUND,
							MESSAGES.getFormattedMessage("info.no.response.for.feature",
									featureDetails.getFeatureID() + ":" + featureDetails.getFeatureVersion()));
					results.add(invalidResult(featureDetails, errorDetails.getErrorCode(),
							errorDetails.getErrorMessage(), errorDetails.getCustomMessage()));
				}
			}
		}
		return results;
	}

	/**
	 * An invalid result for a feature.
	 *
	 * @param argFeatureDetails the feature
	 * @param argErrorCode      the error code
	 * @param argErrorMessage   the error message, or null for the text of the code
	 * @param argCustomMessage  the custom message
	 * @return the result
	 */
	public static Result invalidResult(FeatureDetails argFeatureDetails, int argErrorCode, String argErrorMessage,
			String argCustomMessage) {
		// The details start from the code's own text plus the custom message; a non-null error
		// message then replaces that text.
		ErrorDetails errorDetails = ExceptionUtility.getErrorDetails(argErrorCode, argCustomMessage);
		if (argErrorMessage != null) {
			errorDetails.setErrorMessage(argErrorMessage);
		}
		Result result = new Result();
		result.setValid(false);
		result.setFeatureDetails(argFeatureDetails);
		result.setErrorDetails(errorDetails);
		return result;
	}

	/**
	 * Turns one raw license into a result. The text is trimmed first, so whitespace around it in
	 * the reply never reaches the check or the license. The custom message of the response arrives
	 * as argCheckOutId and is stored as the check-out id of a valid result.
	 */
	private static Result toResult(FeatureDetails argFeatureDetails, String argRawLicense, String argCheckOutId,
			boolean argVerifyLicense) {
		License license;
		try {
			// decryptLicense is called only for its exception, and its return value is not kept.
			// With verification off (check-in), the license is built without the check.
			if (argVerifyLicense) {
				// the signature check: a license the server sent is accepted only once it verifies
				HPCrypto.decryptLicense(argRawLicense.trim(), 0);
			}
			// Building the FloatingLicense can fail as well. A CryptoException from either step
			// becomes an invalid result carrying that exception's own error details.
			license = new FloatingLicense(argRawLicense.trim());
			// When the parsed license keeps no raw text, the trimmed text is stored, so the result
			// still holds the license as received.
			if (license.getRawLicense() == null) {
				license.setRawLicense(argRawLicense.trim());
			}
		} catch (CryptoException argException) {
			ErrorDetails errorDetails = argException.getAutopassJErrorDetails();
			return invalidResult(argFeatureDetails, errorDetails.getErrorCode(), errorDetails.getErrorMessage(),
					errorDetails.getCustomMessage());
		} catch (RuntimeException argException) {
			// Any other runtime failure gives code 5999, with the default text of that code and
			// the exception text as the custom message.
			return invalidResult(argFeatureDetails, 5999, null, argException.toString());
		}
		Result result = new Result();
		result.setValid(true);
		result.setLicense(license);
		result.setFeatureDetails(argFeatureDetails);
		result.setCheckOutId(argCheckOutId);
		return result;
	}

	/**
	 * A requested feature matches only with the same ID and a non-null version equal ignoring
	 * case. With no match, or a null list, a new FeatureDetails holding the reply's ID and version
	 * is made, so every result names a feature.
	 */
	private static FeatureDetails findFeature(List<FeatureDetails> argFeatureDetails, int argFeatureID,
			String argFeatureVersion) {
		if (argFeatureDetails != null) {
			for (FeatureDetails featureDetails : argFeatureDetails) {
				if (featureDetails.getFeatureID() == argFeatureID && featureDetails.getFeatureVersion() != null
						&& featureDetails.getFeatureVersion().equalsIgnoreCase(argFeatureVersion)) {
					return featureDetails;
				}
			}
		}
		FeatureDetails featureDetails = new FeatureDetails();
		featureDetails.setFeatureID(argFeatureID);
		featureDetails.setFeatureVersion(argFeatureVersion);
		return featureDetails;
	}

	/**
	 * Every property made here holds exactly one value, and null becomes the empty string.
	 */
	private static Properties.Property property(String argName, String argValue) {
		Properties.Property property = new Properties.Property();
		property.setName(argName);
		property.setValue(new String[] { argValue == null ? "" : argValue });
		return property;
	}
}
