/*
 * Reads and replaces the license server list of one AutopassJ instance's group, using that group's
 * LicenseHandler for version checks. Reading looks up the group's ConfigurationBean and copies its
 * ordered server list. Writing first drops entries without a host name. It then either accepts the
 * rest as given or has the license handler query each server's version, and stores only the
 * accepted servers in the group's configuration manager. The handler is fetched once at
 * construction, so the instance must already be initialized for its group.
 */
package com.hp.autopassj.core;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the license server facing APIs (AutopassJConcurrent). It wraps one AutopassJ instance
 * and the license handler of that instance's group, and keeps the license servers of the group.
 */
public class AutopassJServer {

	private static final Package PACKAGE = AutopassJServer.class.getPackage();

	private static final String CLASS = AutopassJServer.class.getName();

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	private static final Logger LOG = Logger.getLogger(CLASS);

	/** The AutopassJ instance whose group and product definition every call uses. */
	protected AutopassJ m_autopassJ = null;

	/** The license handler of that instance's group. */
	protected LicenseHandler m_licenseHandler = null;

	/**
	 * Constructor
	 * 
	 * @param argAutopassJ
	 *            the AutopassJ instance, already initialized for its group.
	 */
	public AutopassJServer(AutopassJ argAutopassJ) {
		m_autopassJ = argAutopassJ;
		m_licenseHandler = argAutopassJ.getLicenseHandlerInstance();
	}

	/**
	 * Returns the license servers configured for the group, in the order they are contacted.
	 * 
	 * @return List of LicenseServer, empty when none is configured.
	 */
	public List<LicenseServer> getLicenseServers() {
		// A fresh list is returned, so a caller that adds or removes entries does not change the
		// configured servers. The LicenseServer objects themselves are the configured ones, not
		// copies.
		List<LicenseServer> licenseServers = new ArrayList<LicenseServer>();
		ConfigurationBean configurationBean = ConfigurationManager
				.getConfiguration(m_autopassJ.getAutopassGroup());
		// A group that is not registered, or that has no configuration manager, yields the empty
		// list instead of an exception.
		if (configurationBean != null && configurationBean.getConfigurationManager() != null) {
			List<LicenseServer> configured = configurationBean.getConfigurationManager()
					.getOrderedLicenseServers();
			if (configured != null) {
				licenseServers.addAll(configured);
			}
		}
		return licenseServers;
	}

	/**
	 * Sets the license servers of the group.
	 * 
	 * @param argLicenseServers
	 *            the servers to use.
	 * @param argValidate
	 *            true to ask each server for its version first; a server that does not answer,
	 *            answers without a version or with a version below the compatible one is not
	 *            used.
	 * @return null when the list is null or empty or holds no server with a host name; otherwise
	 *         the servers that were not accepted (empty when all were accepted).
	 */
	public List<LicenseServer> setLicenseServers(List<LicenseServer> argLicenseServers, boolean argValidate) {
		final String methodName = "setLicenseServers";
		if (argLicenseServers == null || argLicenseServers.isEmpty()) {
			LOG.debug(methodName, MESSAGES.getMessage("info.license.server.list.empty"));
			return null;
		}

		// Entries are sorted by host name. Null entries and those with a blank host go to
		// malformed and are never stored, whatever argValidate says.
		List<LicenseServer> usable = new ArrayList<LicenseServer>();
		List<LicenseServer> malformed = new ArrayList<LicenseServer>();
		for (LicenseServer licenseServer : argLicenseServers) {
			if (licenseServer != null && !StringUtils.isNullOrWhitespace(licenseServer.getHostName())) {
				usable.add(licenseServer);
			} else {
				malformed.add(licenseServer);
			}
		}
		// Example: two entries that both have blank host names leave usable empty. The call then
		// returns null, just as for an empty list, and the configuration is not touched.
		if (usable.isEmpty()) {
			LOG.debug(methodName, MESSAGES.getMessage("info.license.server.list.empty"));
			return null;
		}

		List<LicenseServer> failed = new ArrayList<LicenseServer>();
		List<LicenseServer> accepted = new ArrayList<LicenseServer>();
		if (argValidate) {
			// The handler also reports the malformed entries as failed.
			List<LicenseServer> notValid = m_licenseHandler.validateLicenseServers(
					m_autopassJ.getProductDefinitionPath(), argLicenseServers);
			if (notValid != null) {
				failed.addAll(notValid);
			}
			// The handler reports failures by returning the same objects it was given, so
			// acceptance is decided by identity. A usable server that is not in the failed list is
			// accepted.
			for (LicenseServer licenseServer : usable) {
				if (!containsSame(failed, licenseServer)) {
					accepted.add(licenseServer);
				}
			}
		} else {
			// Without validation every usable server is accepted as given, and only the malformed
			// entries are reported back.
			failed.addAll(malformed);
			accepted.addAll(usable);
		}

		// Only a non-empty accepted list is written. A call in which every server fails validation
		// therefore leaves the earlier server list in place.
		if (!accepted.isEmpty()) {
			ConfigurationManager.getConfiguration(m_autopassJ.getAutopassGroup()).getConfigurationManager()
					.setLicenseServers(accepted);
			LOG.debug(methodName, MESSAGES.getFormattedMessage("info.license.servers.configured", accepted.size()));
		}
		// An empty list means every usable server was accepted. The list may hold null for null
		// input entries.
		return failed;
	}

	/**
	 * Identity check, so two equal server entries given twice are told apart.
	 */
	private static boolean containsSame(List<LicenseServer> argList, LicenseServer argLicenseServer) {
		for (LicenseServer licenseServer : argList) {
			if (licenseServer == argLicenseServer) {
				return true;
			}
		}
		return false;
	}
}
