/*
 * Static checks used when installing and reporting licenses. validate runs check, which tests a
 * license in a fixed order: product feature, client lock, expiry, start date when installing,
 * blacklist, and duplicates when installing. The first failure decides the error code. Lock
 * matching reads the license's lock attributes through getLicenseLocks, maps each name to a
 * numeric type with toLockType, and compares values with doesValueMatch, which handles wildcards,
 * case and IP ranges. getLicenses collects the licenses of both stores of a group and filters them
 * by the same feature and lock rules. Dates are compared as whole UTC days since 1970.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.blacklist.license.BlackListFilter;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.host.IPRange;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.hp.autopassj.exception.license.LicenseValidationException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Checks on licenses: whether a license belongs to a product definition, whether its locks match
 * the lock of a client, whether it has expired or is not yet valid, whether it is blacklisted or
 * already installed; and look-ups of the licenses of a product.
 * <p>
 * Lock types are the node types of {@link Lock}: 1 IP address, 2 host name, 3 MAC address,
 * 4 device id, 5 cloud id. A license lock value "any", "*" or "*.*.*.*" matches every client; an
 * IP address lock value may also be a range in any form of {@link IPRange}. Other values match
 * the client values ignoring case.
 * </p>
 */
public final class LicenseUtility {

	/** Package used to look up the message source */
	private static final Package PACKAGE = LicenseUtility.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(LicenseUtility.class.getName());

	/** Lock type of an IP address. */
	private static final int IP_ADDRESS = 1;

	/** Lock type of a host name. */
	private static final int HOST_NAME = 2;

	/** Lock type of a MAC address. */
	private static final int MAC_ADDRESS = 3;

	/** Lock type of a device id. */
	private static final int DEVICE_ID = 4;

	/** Lock type of a cloud id. */
	private static final int CLOUD_ID = 5;

	/** A feature version that matches any version. */
	private static final String ANY_VERSION = "X";

	/** Property naming the product definition of a group. */
	private static final String PD_FILE_PATH = "autopassj.pd.file.path";

	/** The expiry day of a license that never expires. */
	private static final long PERMANENT = 900703L;

	/** Milliseconds in a day. */
	private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	/** Text in the name of a license attribute that holds a lock. */
	private static final String LOCK_TYPE_MARK = "locktype";

	/** Error code of a license that cannot be read. */
	private static final int INVALID_LICENSE = 5999;

	/** Error code of a lock that does not match. */
	private static final int LOCK_MISMATCH = 5992;

	/** Error code of a missing or invalid product definition. */
	private static final int INVALID_PDF = 7004;

	/** Error code of a license that does not belong to the product. */
	private static final int LICENSE_NOT_FOR_PRODUCT = 7036;

	/** Error code of an expired license. */
	private static final int LICENSE_EXPIRED = 7037;

	/** Error code of a license that is not valid yet. */
	private static final int LICENSE_FUTURE_DATED = 7038;

	/** Error code of a license already installed. */
	private static final int LICENSE_DUPLICATE = 7039;

	/** Error code of a blacklisted license. */
	private static final int LICENSE_BLACKLISTED = 7040;

	/**
	 * Static methods only; never instantiated.
	 */
	private LicenseUtility() {
	}

	/**
	 * Tells whether two locks share an IP address: some IP address value of one lies in (or
	 * equals) some IP address value of the other. Two locks without IP address values match; a lock
	 * with values never matches one without.
	 *
	 * @param argLock1 a lock
	 * @param argLock2 another lock
	 * @return true when the IP addresses match
	 */
	public static boolean doesLocksIPMatch(Lock argLock1, Lock argLock2) {
		// IP values may match in either direction, so a range on either lock can contain an
		// address of the other.
		return doValuesMatch(IP_ADDRESS, valuesOf(argLock1, IP_ADDRESS), valuesOf(argLock2, IP_ADDRESS));
	}

	/**
	 * Tells whether two locks share a value of the given lock type (ignoring case). Two locks
	 * without values of that type match; a lock with values never matches one without.
	 *
	 * @param argNodeType the lock type
	 * @param argLock1    a lock
	 * @param argLock2    another lock
	 * @return true when the values match
	 */
	public static boolean doesLocksNonIPMatch(int argNodeType, Lock argLock1, Lock argLock2) {
		// Compares two client locks symmetrically through doValuesMatch. For example, for type 2,
		// [HostA] and [hosta] match; wildcards apply on either side, and ranges too when
		// argNodeType is 1.
		return doValuesMatch(argNodeType, valuesOf(argLock1, argNodeType), valuesOf(argLock2, argNodeType));
	}

	/**
	 * The licenses of a product definition (local license store and floating license store of the
	 * group), keyed by raw license string.
	 *
	 * @param argProductDefinitionContext the product definition path
	 * @param argAutopassGroup            the autopass group
	 * @return the licenses, empty when there are none
	 * @throws AutopassJException when a license store cannot be read
	 */
	public static HashMap<String, License> getLicenses(String argProductDefinitionContext, String argAutopassGroup)
			throws AutopassJException {
		// A null lock skips the lock filter.
		return getLicenses(argProductDefinitionContext, null, argAutopassGroup);
	}

	/**
	 * The licenses of a product definition (local license store and floating license store of the
	 * group) whose locks match the given lock, keyed by raw license string.
	 *
	 * @param argProductDefinitionPath the product definition path
	 * @param argLock                  the lock of the client, or null to take every license
	 * @param argAutopassGroup         the autopass group
	 * @return the licenses, empty when there are none
	 * @throws AutopassJException when a license store cannot be read
	 */
	public static HashMap<String, License> getLicenses(String argProductDefinitionPath, Lock argLock,
			String argAutopassGroup) throws AutopassJException {
		HashMap<String, License> licenses = new HashMap<String, License>();
		ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore()
				.getProductDefinition(argProductDefinitionPath);
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(argAutopassGroup);
		// A missing product definition or configuration gives an empty map rather than an error.
		if (productDefinition == null || configurationBean == null) {
			return licenses;
		}
		List<License> candidates = new ArrayList<License>();
		LicenseStore licenseStore = configurationBean.getLicenseStore();
		if (licenseStore != null) {
			// getAllLicenses may reload the local store first, which can call its listeners.
			candidates.addAll(licenseStore.getAllLicenses());
		}
		if (configurationBean.getFloatingLicenseStore() != null) {
			// The floating store is asked only for the licenses of this product definition.
			candidates.addAll(configurationBean.getFloatingLicenseStore().getAllLicenses(productDefinition));
		}
		for (License license : candidates) {
			// A license is kept only if it enables an explicit feature of the product definition
			// and, when a lock is given, all its license locks match.
			if (getExplicitFeature(productDefinition, license) == null) {
				continue;
			}
			if (argLock != null && !doesLicenseLockMatch(license, argLock)) {
				continue;
			}
			// Keyed by trimmed raw string, or by license id when there is none. A later candidate
			// with the same key replaces the earlier one, so a floating license replaces a local
			// one with the same key.
			String key = license.getRawLicense() == null ? license.getLicenseID() : license.getRawLicense().trim();
			licenses.put(key, license);
		}
		return licenses;
	}

	/**
	 * The context (path) under which the product definition store holds a product definition; the
	 * group's product definition path when the store does not hold it.
	 *
	 * @param argProductDefinition the product definition
	 * @param argAutopassGroup     the autopass group
	 * @return the product definition path, or null when none is known
	 */
	public static String getProductDefinitionContext(ProductDefinition argProductDefinition, String argAutopassGroup) {
		String context = null;
		if (argProductDefinition != null) {
			// Prefers the key under which the product definition store holds the definition.
			context = ConfigurationManager.getProductDefinitionStore().getProductDefinitionKey(argProductDefinition);
		}
		if (context == null) {
			ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(argAutopassGroup);
			if (configurationBean != null && configurationBean.getAutopassJConfigData() != null) {
				// Falls back to the group's autopassj.pd.file.path setting; null when neither
				// gives a value.
				context = configurationBean.getAutopassJConfigData().getValue(PD_FILE_PATH);
			}
		}
		return context;
	}

	/**
	 * Tells whether two licenses are the same license: the same license id for the same feature,
	 * or the same raw license string.
	 *
	 * @param argLicense1 a license
	 * @param argLicense2 another license
	 * @return true when they are the same license
	 * @throws InvalidLicenseException when a license is null
	 */
	public static boolean isDuplicateLicense(License argLicense1, License argLicense2)
			throws InvalidLicenseException {
		if (argLicense1 == null || argLicense2 == null) {
			throw new InvalidLicenseException(INVALID_LICENSE, MESSAGES.getMessage("exception.license.null"));
		}
		// The same instance is always a duplicate.
		if (argLicense1 == argLicense2) {
			return true;
		}
		String id1 = argLicense1.getLicenseID();
		String id2 = argLicense2.getLicenseID();
		// When both ids are present, the raw strings are not compared. For example, id L1, feature
		// 5, version 1.0 and id l1, feature 5, version X are the same license, while ids L1 and L2
		// differ even with equal raw strings.
		if (!StringUtils.isNullOrWhitespace(id1) && !StringUtils.isNullOrWhitespace(id2)) {
			return id1.trim().equalsIgnoreCase(id2.trim()) && argLicense1.getFeatureID() == argLicense2.getFeatureID()
					&& isSameVersion(argLicense1.getFeatureVersion(), argLicense2.getFeatureVersion());
		}
		String raw1 = argLicense1.getRawLicense();
		String raw2 = argLicense2.getRawLicense();
		// With an id missing on either side, only equal trimmed raw strings count; two null raw
		// strings are not duplicates.
		return raw1 != null && raw2 != null && raw1.trim().equals(raw2.trim());
	}

	/**
	 * Checks a license for a product: its feature is an explicit feature of the product
	 * definition, its locks match the lock of the client, it has not expired (unless asked) and it
	 * is not blacklisted. When installing, it must also be valid already (unless the group allows
	 * future dated licenses) and not be installed yet.
	 * <p>
	 * When installing, a license that fails a check is refused with an exception telling why;
	 * otherwise (checking a stored license) this returns false. An empty client lock is not held
	 * against a stored license, so a report without lock values lists every license.
	 * </p>
	 *
	 * @param argProductDefinitionPath the product definition path
	 * @param argLicense               the license, as returned by HPCrypto.decryptLicense
	 * @param argLock                  the lock of the client
	 * @param argAutopassGroup         the autopass group
	 * @param argIsInstall             true when the license is being installed
	 * @param argIncludeExpired        true to accept an expired license
	 * @return true when the license passes
	 * @throws AutopassJException when installing and the license fails a check
	 */
	public static boolean validate(String argProductDefinitionPath, License argLicense, Lock argLock,
			String argAutopassGroup, boolean argIsInstall, boolean argIncludeExpired) throws AutopassJException {
		try {
			check(argProductDefinitionPath, argLicense, argLock, argAutopassGroup, argIsInstall, argIncludeExpired);
			return true;
		} catch (AutopassJException argException) {
			// Only install callers get the reason; checking a stored license turns any
			// AutopassJException into false with a debug log.
			if (argIsInstall) {
				throw argException;
			}
			LOG.debug("validate", argException.toString());
			return false;
		}
	}

	/**
	 * The checks of {@link #validate}, failing with the reason.
	 */
	private static void check(String argProductDefinitionPath, License argLicense, Lock argLock,
			String argAutopassGroup, boolean argIsInstall, boolean argIncludeExpired) throws AutopassJException {
		// First check: a null license fails with 5999.
		if (argLicense == null) {
			throw new InvalidLicenseException(INVALID_LICENSE, MESSAGES.getMessage("exception.license.null"));
		}
		// The license id is only used in the messages.
		String licenseId = argLicense.getLicenseID();
		ProductDefinition productDefinition = ConfigurationManager.getProductDefinitionStore()
				.getProductDefinition(argProductDefinitionPath);
		// An unknown product definition path fails with 7004 in both modes.
		if (productDefinition == null) {
			throw new AutopassJException(INVALID_PDF, MESSAGES.getFormattedMessage("exception.pdf.not.found",
					argProductDefinitionPath));
		}
		if (getExplicitFeature(productDefinition, argLicense) == null) {
			throw new LicenseValidationException(LICENSE_NOT_FOR_PRODUCT, MESSAGES.getFormattedMessage(
					"info.license.not.belongs.to.product", licenseId));
		}
		// An empty client lock skips the lock check only for a stored license. At install it still
		// goes to doesLicenseLockMatch, where any license lock without a wildcard then fails.
		boolean emptyLock = argLock == null || argLock.getValues().isEmpty();
		if (!(emptyLock && !argIsInstall) && !doesLicenseLockMatch(argLicense, argLock)) {
			throw new LicenseValidationException(LOCK_MISMATCH, MESSAGES.getFormattedMessage(
					"exception.license.lock.mismatch", licenseId));
		}
		// One timestamp for both date checks, so they agree on the current day.
		Date now = new Date();
		// An expired license fails with 7037 unless argIncludeExpired is true; the start-date
		// check below applies only when installing.
		if (!argIncludeExpired && isExpired(argLicense, now)) {
			throw new LicenseValidationException(LICENSE_EXPIRED, MESSAGES.getFormattedMessage(
					"exception.license.expired", licenseId));
		}
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(argAutopassGroup);
		if (argIsInstall) {
			AutopassJConfigData configData = configurationBean == null ? null
					: configurationBean.getAutopassJConfigData();
			// Without configuration data, future dated licenses are refused.
			boolean allowFutureDated = configData != null && configData.allowFutureDatedLicenseInstallation();
			if (isFutureDated(argLicense, now) && !allowFutureDated) {
				throw new LicenseValidationException(LICENSE_FUTURE_DATED, MESSAGES.getFormattedMessage(
						"exception.license.future.dated", licenseId));
			}
		}
		// Without a configuration or a local store, the blacklist and duplicate checks are skipped
		// and the license passes them.
		LicenseStore licenseStore = configurationBean == null ? null : configurationBean.getLicenseStore();
		if (licenseStore != null) {
			if (isBlackListed(licenseStore, argLicense)) {
				throw new LicenseValidationException(LICENSE_BLACKLISTED, MESSAGES.getFormattedMessage(
						"exception.license.blacklisted", licenseId));
			}
			if (argIsInstall) {
				// The duplicate check reads the store, which may reload it; a match on id and
				// feature, or on raw string, fails with 7039.
				for (License stored : licenseStore.getAllLicenses()) {
					if (isDuplicateLicense(stored, argLicense)) {
						throw new LicenseValidationException(LICENSE_DUPLICATE, MESSAGES.getFormattedMessage(
								"exception.license.duplicate", licenseId));
					}
				}
			}
		}
	}

	/**
	 * Tells whether two feature versions match: equal ignoring case, or one of them "X".
	 */
	static boolean isSameVersion(String argVersion1, String argVersion2) {
		// A null on either side never matches, even against X.
		if (argVersion1 == null || argVersion2 == null) {
			return false;
		}
		// For example, 1.0 and 1.0 match, x and 3.2 match, and 1.0 and 1.00 do not.
		return argVersion1.equalsIgnoreCase(argVersion2) || ANY_VERSION.equalsIgnoreCase(argVersion1)
				|| ANY_VERSION.equalsIgnoreCase(argVersion2);
	}

	/**
	 * The explicit feature of the product definition that the license enables, or null.
	 */
	private static Feature getExplicitFeature(ProductDefinition argProductDefinition, License argLicense) {
		// Non-explicit features are ignored, and the first explicit feature with the license's
		// feature id and a matching version is returned.
		for (Feature feature : argProductDefinition.getFeatures()) {
			if (feature.isExplicit() && feature.getFeatureID() == argLicense.getFeatureID()
					&& isSameVersion(argLicense.getFeatureVersion(), feature.getFeatureVersion())) {
				return feature;
			}
		}
		return null;
	}

	/**
	 * Tells whether the locks of a license match the lock of a client: for every lock of the
	 * license that is not a wildcard, some client value of that lock type (or of the fallback type)
	 * matches some license value.
	 */
	private static boolean doesLicenseLockMatch(License argLicense, Lock argLock) {
		// A license with no lock attributes matches every client.
		Map<String, List<String>> licenseLocks = getLicenseLocks(argLicense);
		for (Map.Entry<String, List<String>> licenseLock : licenseLocks.entrySet()) {
			List<String> licenseValues = licenseLock.getValue();
			// A lock with no values, or with any wildcard among its values, sets no condition.
			if (licenseValues == null || licenseValues.isEmpty() || isWildcard(licenseValues)) {
				continue;
			}
			int lockType = toLockType(licenseLock.getKey());
			List<String> clientValues = valuesOf(argLock, lockType);
			// An unknown lock type, or a client with no value of that type, fails the whole match.
			if (lockType == 0 || clientValues.isEmpty()) {
				return false;
			}
			boolean matched = false;
			for (String licenseValue : licenseValues) {
				for (String clientValue : clientValues) {
					// The license value is passed as the lock value, so here wildcards and ranges
					// count only on the license side.
					if (doesValueMatch(lockType, licenseValue, clientValue)) {
						matched = true;
						break;
					}
				}
				if (matched) {
					break;
				}
			}
			// Every non-wildcard license lock must be met; one unmet lock fails.
			if (!matched) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The lock type of a license lock type name such as "com.hp.license.lockType.ipAddress"; 0
	 * when unknown.
	 */
	private static int toLockType(String argLicenseLockType) {
		if (argLicenseLockType == null) {
			return 0;
		}
		// Only the lowercased text after the last dot counts. For example, a.lockType.ipAddress
		// gives ipaddress and type 1, and a.lockType.macAddress gives type 3.
		String type = argLicenseLockType.trim().toLowerCase(Locale.ENGLISH);
		type = type.substring(type.lastIndexOf('.') + 1);
		// The tests run in this order, so the first text found decides.
		if (type.contains("ipaddress") || type.equals("ip")) {
			return IP_ADDRESS;
		} else if (type.contains("hostname")) {
			return HOST_NAME;
		} else if (type.contains("mac")) {
			return MAC_ADDRESS;
		} else if (type.contains("deviceid")) {
			return DEVICE_ID;
		} else if (type.contains("cloudid")) {
			return CLOUD_ID;
		}
		// A numeric suffix is taken as the type itself, so a.lockType.4 gives 4; anything else
		// gives 0.
		try {
			return Integer.parseInt(type);
		} catch (NumberFormatException argException) {
			return 0;
		}
	}

	/**
	 * Tells whether a license is blacklisted by a blacklist filter of the group (the filters are
	 * listeners of the group's license store): its raw license string or its license id is among
	 * the blacklisted license keys.
	 *
	 * @param argAutopassGroup the autopass group
	 * @param argLicense       the license
	 * @return true when the license is blacklisted
	 */
	public static boolean isBlackListed(String argAutopassGroup, License argLicense) {
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(argAutopassGroup);
		LicenseStore licenseStore = configurationBean == null ? null : configurationBean.getLicenseStore();
		// False when there is no configuration, no local store, or a null license.
		return licenseStore != null && argLicense != null && isBlackListed(licenseStore, argLicense);
	}

	/**
	 * Tells whether a license is blacklisted by a blacklist filter of the store: its raw license
	 * string or its license id is among the blacklisted license keys.
	 */
	private static boolean isBlackListed(LicenseStore argLicenseStore, License argLicense) {
		// Raw strings compare exactly after trimming; license ids ignore case.
		String rawLicense = argLicense.getRawLicense() == null ? null : argLicense.getRawLicense().trim();
		String licenseId = argLicense.getLicenseID();
		// Only listeners that are BlackListFilter instances are consulted, read from the store's
		// live listener list.
		for (LicenseListener listener : argLicenseStore.getListeners()) {
			if (listener instanceof BlackListFilter) {
				for (String key : ((BlackListFilter) listener).getAllBlackListedLicenseKeys()) {
					if (key != null && (key.trim().equals(rawLicense)
							|| (licenseId != null && key.trim().equalsIgnoreCase(licenseId.trim())))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Tells whether a license has expired at the given time: its expiry day (days since 1 January
	 * 1970, UTC) is before the day of that time. An expiry of 900703 never expires.
	 *
	 * @param argLicense the license
	 * @param argDate    the time, null for now
	 * @return true when the license has expired at that time
	 */
	public static boolean isExpired(License argLicense, Date argDate) {
		long expiryDay = argLicense.getExtExpiryDate();
		// For example, a time 1 ms into day 20000 gives day 20000: an expiry day of 19999 has
		// expired, while 20000 has not. PERMANENT is excluded before the comparison.
		return expiryDay != PERMANENT && expiryDay < toDay(argDate);
	}

	/**
	 * Tells whether a license is not valid yet at the given time: its start day (days since
	 * 1 January 1970, UTC) is after the day of that time.
	 */
	static boolean isFutureDated(License argLicense, Date argDate) {
		// A start day equal to today is already valid; only a later start day is future dated.
		return argLicense.getExtStartDate() > toDay(argDate);
	}

	private static long toDay(Date argDate) {
		// floorDiv rounds down, so times before 1970 give negative day numbers instead of rounding
		// toward zero; a null date means now.
		return Math.floorDiv((argDate == null ? new Date() : argDate).getTime(), MILLIS_PER_DAY);
	}

	/**
	 * The locks of a license: the entries of its attribute list whose name is a lock type (e.g.
	 * "com.hp.license.lockType.ipAddress").
	 */
	private static Map<String, List<String>> getLicenseLocks(License argLicense) {
		Map<String, List<String>> locks = new HashMap<String, List<String>>();
		// A null attribute map gives no locks.
		Map<String, List<String>> attributes = argLicense.getAttibuteList();
		if (attributes != null) {
			for (Map.Entry<String, List<String>> attribute : attributes.entrySet()) {
				if (attribute.getKey() != null
						&& attribute.getKey().toLowerCase(Locale.ENGLISH).contains(LOCK_TYPE_MARK)) {
					locks.put(attribute.getKey(), attribute.getValue());
				}
			}
		}
		return locks;
	}

	private static List<String> valuesOf(Lock argLock, int argLockType) {
		// A null lock or a null value list gives an empty list, so callers can test isEmpty
		// without null checks.
		if (argLock == null) {
			return new ArrayList<String>();
		}
		List<String> values = argLock.getValue(argLockType);
		return values == null ? new ArrayList<String>() : values;
	}

	private static boolean doValuesMatch(int argLockType, List<String> argValues1, List<String> argValues2) {
		// Both empty match, while exactly one empty does not: [] and [] give true, [] and [host1]
		// give false.
		if (argValues1.isEmpty() || argValues2.isEmpty()) {
			return argValues1.isEmpty() && argValues2.isEmpty();
		}
		for (String value1 : argValues1) {
			for (String value2 : argValues2) {
				// Each pair is tried both ways, so a wildcard or range on either side counts.
				if (doesValueMatch(argLockType, value1, value2) || doesValueMatch(argLockType, value2, value1)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tells whether a value matches a (possibly wildcard or range) lock value.
	 */
	private static boolean doesValueMatch(int argLockType, String argLockValue, String argValue) {
		// A null on either side never matches.
		if (argLockValue == null || argValue == null) {
			return false;
		}
		String lockValue = argLockValue.trim();
		String value = argValue.trim();
		// Wildcards are tested after trimming.
		if (isWildcard(lockValue)) {
			return true;
		}
		if (lockValue.equalsIgnoreCase(value)) {
			return true;
		}
		// Only IP address locks try a range. The value matches when IPRange reports a nonzero
		// address family for the lock value and contains the value.
		if (argLockType == IP_ADDRESS) {
			IPRange range = new IPRange(lockValue);
			return range.getAddressFamily() != 0 && range.contains(value);
		}
		return false;
	}

	private static boolean isWildcard(List<String> argValues) {
		for (String value : argValues) {
			// One wildcard in the list is enough.
			if (value != null && isWildcard(value.trim())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isWildcard(String argValue) {
		// Only any ignores case; the star forms must match exactly.
		return "any".equalsIgnoreCase(argValue) || "*".equals(argValue) || "*.*.*.*".equals(argValue);
	}
}
