/*
 * Static helpers used before a usage report is recorded. Two validators check feature or custom
 * metric parameters in a fixed order and throw AutopassJException with the code of the first
 * failing check. Both end in the same metric value check, so the value rules are identical for the
 * two kinds of usage. getXmlStringUsageRequest serializes a Usage bean to XML text through XmlUtil
 * into an in-memory writer. No state is held, and the class cannot be instantiated.
 */
package com.hp.autopassj.core.usage;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;
import com.hp.autopassj.xml.XmlUtil;
import com.cytalia.autopass.pas.core.client.beans.Usage;

import java.io.StringWriter;

/**
 * Checks of the parameters of a usage report, and the XML form of a usage record.
 */
public final class FeatureUsageUtility {

	/** Package used to look up the message source */
	private static final Package PACKAGE = FeatureUsageUtility.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(FeatureUsageUtility.class.getName());

	/** Error code of an invalid feature id. */
	private static final int INVALID_FEATURE_ID = 7066;

	/** Error code of an invalid feature version. */
	private static final int INVALID_FEATURE_VERSION = 7067;

	/** Error code of an invalid argument. */
	private static final int INVALID_ARGUMENT = -20013;

	/** Error code of a usage record that cannot be written. */
	private static final int USAGE_PERSISTENCE_FAILED = 18100;

	private FeatureUsageUtility() {
	}

	/**
	 * Checks the parameters of a feature usage: a positive feature id (7066), a feature version
	 * that is not blank (7067) and a metric value that is a number not below 0 (-20013).
	 *
	 * @param argFeatureId      the feature id
	 * @param argFeatureVersion the feature version
	 * @param argMetricValue    the metric value
	 * @throws AutopassJException when a parameter is not valid
	 */
	public static void validateMandatoryFeatureUsageParameters(int argFeatureId, String argFeatureVersion,
			double argMetricValue) throws AutopassJException {
		// Checks run on the id, then the version, then the value, so input failing several reports
		// only the first: an id of 0 with a blank version gives 7066, not 7067.
		if (argFeatureId <= 0) {
			throw new AutopassJException(INVALID_FEATURE_ID, MESSAGES.getFormattedMessage("info.featureid.invalid",
					argFeatureId));
		}
		if (StringUtils.isNullOrWhitespace(argFeatureVersion)) {
			throw new AutopassJException(INVALID_FEATURE_VERSION, MESSAGES.getFormattedMessage(
					"info.featureversion.invalid.featureid", argFeatureId));
		}
		// The id, as text, labels the metric in the message, since a feature usage has no metric
		// name of its own.
		validateMetricValue(String.valueOf(argFeatureId), argMetricValue);
	}

	/**
	 * Checks the parameters of a custom metric usage: a metric name that is not blank and a metric
	 * value that is a number not below 0.
	 *
	 * @param argMetricName  the metric name
	 * @param argMetricValue the metric value
	 * @throws AutopassJException -20013 when a parameter is not valid
	 */
	public static void validateMandatoryCustomUsageParameters(String argMetricName, double argMetricValue)
			throws AutopassJException {
		// Blank covers null and whitespace-only names alike; both give -20013, with the name's
		// value in the message.
		if (StringUtils.isNullOrWhitespace(argMetricName)) {
			throw new AutopassJException(INVALID_ARGUMENT, MESSAGES.getFormattedMessage(
					"exception.invalid.argument.provided", "metric name", argMetricName));
		}
		validateMetricValue(argMetricName, argMetricValue);
	}

	/**
	 * The XML document of a usage record.
	 *
	 * @param argUsage           the usage record
	 * @param argFormattedOutput true for indented output; false gives one line
	 * @return the XML text
	 * @throws AutopassJException 18100 when the record cannot be written as XML
	 */
	public static String getXmlStringUsageRequest(Usage argUsage, boolean argFormattedOutput)
			throws AutopassJException {
		StringWriter writer = new StringWriter();
		try {
			// Any exception from the XML mapping, checked or not, is logged with its stack and
			// replaced by 18100 without the cause, so callers never see the mapping library's
			// exception types.
			XmlUtil.objectToXml(argUsage, writer, argFormattedOutput);
		} catch (Exception argException) {
			LOG.error("getXmlStringUsageRequest", argException.toString(), argException);
			throw new AutopassJException(USAGE_PERSISTENCE_FAILED, MESSAGES.getMessage("error.usage.xml.failed"));
		}
		return writer.toString();
	}

	private static void validateMetricValue(String argMetric, double argMetricValue) throws AutopassJException {
		// NaN needs its own test because NaN < 0 is false, and positive infinity passes < 0 as
		// well. Zero is accepted: 0.0 passes, while -0.5, NaN and infinity give -20013.
		if (Double.isNaN(argMetricValue) || Double.isInfinite(argMetricValue) || argMetricValue < 0) {
			throw new AutopassJException(INVALID_ARGUMENT, MESSAGES.getFormattedMessage(
					"exception.invalid.argument.provided", "metric value of " + argMetric, argMetricValue));
		}
	}
}
