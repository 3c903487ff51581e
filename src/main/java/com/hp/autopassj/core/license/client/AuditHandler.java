/*
 * Formats audit lines for request and reply exchanges with a license server and writes them
 * through one logger at a level fixed per instance. A caller passes each request to onRequest
 * before sending it and its reply, or null, to onResponse, using the same property map so both
 * lines carry the same transaction id. Missing map entries are shown as "-".
 */
package com.hp.autopassj.core.license.client;

import com.hp.autopassj.common.interfaces.ClientResponse;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.services.logger.Logger;

import java.util.Map;
import java.util.Properties;

/**
 * Writes an audit trail of the requests sent to a license server and of their replies to the
 * log: for each request its transaction id, client host, action and product, and for each reply
 * its response code and the error code of every client response. The audit lines are written at
 * info level when "autopassj.audit.enabled" is "true" in the AutopassJ properties, at debug level
 * otherwise.
 */
public class AuditHandler {

	/** Package used to look up the message source */
	private static final Package PACKAGE = AuditHandler.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** The audit trail's logger: below the logger AuditFactory.stopAudit() turns off. */
	private static final Logger LOG = Logger.getLogger("com.hp.autopassj.audit.AuditHandler");

	/** Property that turns the audit trail on at info level. */
	private static final String AUDIT_ENABLED = "autopassj.audit.enabled";

	/** Whether the audit lines are written at info level. */
	private final boolean m_enabled;

	/**
	 * @param argProperties the AutopassJ properties, may be null
	 */
	public AuditHandler(Properties argProperties) {
		// Only a value reading "true" (any case, surrounding spaces ignored) selects info level; a
		// null properties object, a missing key or any other text leaves debug level.
		m_enabled = argProperties != null && Boolean.parseBoolean(argProperties.getProperty(AUDIT_ENABLED, "false").trim());
	}

	/**
	 * Audits a request about to be sent.
	 *
	 * @param argRequest     the request
	 * @param argPropertyMap the audit properties of the exchange ("transid", "client.hostname")
	 */
	public void onRequest(Request argRequest, Map<String, String> argPropertyMap) {
		// A null request writes nothing, unlike a null reply in onResponse.
		if (argRequest == null) {
			return;
		}
		write("onRequest", MESSAGES.getFormattedMessage("info.audit.request", value(argPropertyMap, "transid"),
				value(argPropertyMap, "client.hostname"), argRequest.getAction(), argRequest.getProductCode(),
				argRequest.getProductVersion()));
	}

	/**
	 * Audits the reply to a request.
	 *
	 * @param argResponse    the reply, may be null when none came
	 * @param argPropertyMap the audit properties of the exchange
	 */
	public void onResponse(Response argResponse, Map<String, String> argPropertyMap) {
		// A missing reply still gets an audit line, carrying only the transaction id, so every
		// audited request has a matching reply line.
		if (argResponse == null) {
			write("onResponse", MESSAGES.getFormattedMessage("info.audit.no.response", value(argPropertyMap, "transid")));
			return;
		}
		StringBuilder errorCodes = new StringBuilder();
		if (argResponse.getClientResponse() != null) {
			for (ClientResponse clientResponse : argResponse.getClientResponse()) {
				// The comma goes only between items, so the list has no leading or trailing comma
				// and stays empty when there are no client responses.
				if (errorCodes.length() > 0) {
					errorCodes.append(',');
				}
				// Each client response appears as featureID:featureVersion=errorCode; for example,
				// feature 100 version 1.0 with error 0 gives "100:1.0=0".
				errorCodes.append(clientResponse.getFeatureID()).append(':').append(clientResponse.getFeatureVersion())
						.append('=').append(clientResponse.getErrorCode());
			}
		}
		write("onResponse", MESSAGES.getFormattedMessage("info.audit.response", value(argPropertyMap, "transid"),
				argResponse.getResponseCode(), errorCodes.toString()));
	}

	/**
	 * Same method name and message either way; only the level differs.
	 */
	private void write(String argMethod, String argMessage) {
		if (m_enabled) {
			LOG.info(argMethod, argMessage);
		} else {
			LOG.debug(argMethod, argMessage);
		}
	}

	private static String value(Map<String, String> argPropertyMap, String argKey) {
		// A null map, a missing key or a key mapped to null all give "-".
		return argPropertyMap == null || argPropertyMap.get(argKey) == null ? "-" : argPropertyMap.get(argKey);
	}
}
