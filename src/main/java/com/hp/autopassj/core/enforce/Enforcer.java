/*
 * Finds the licenses that enable a feature of a product definition and adds them up per feature.
 * The public entry points first fetch the product definition by path from the configuration store.
 * They then take candidate licenses from a caller's map or from the group's license stores,
 * keeping only licenses of explicit features that are still valid (getValidLicenses). Explicit
 * features match their licenses directly; for implicit features the capacity rules are parsed into
 * enabling features (getEnablingFeatures), and applyRuleEngine relabels each enabling license as
 * the implicit feature. getAggregatedLicenses then folds licenses with the same id and version
 * into one total; the only instance state is the group.
 */
package com.hp.autopassj.core.enforce;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.LicenseUtility;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.Rule;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.LicenseEnforceException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works out which licenses enable which features of a product definition. Explicit features are
 * enabled by their own licenses. An implicit feature is enabled through the rules of the product
 * definition: each rule of the implicit feature names, in its capacity rule, the explicit features
 * ("featureID:featureVersion", joined by '+', e.g. "100:1.0+101:1.0") whose licenses give it
 * capacity. The capacity of an implicit feature is the sum of the capacities of those licenses.
 * <p>
 * The licenses considered are the ones of the group's license stores (see
 * LicenseUtility.getLicenses) that match the client lock and have not expired at the given date.
 * A feature version "X" matches any version.
 * </p>
 */
public class Enforcer {

	/** Package used to look up the message source */
	private static final Package PACKAGE = Enforcer.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(Enforcer.class.getName());

	/** A feature version that matches any version. */
	private static final String ANY_VERSION = "X";

	/** The expiry day of a license that never expires. */
	private static final long PERMANENT = 900703L;

	/** Milliseconds in a day. */
	private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	/** Error code of a missing or invalid product definition. */
	private static final int INVALID_PDF = 7004;

	/** Error code of a feature that is not in the product definition. */
	private static final int INVALID_FEATURE = 7064;

	/** Error code of a capacity rule that cannot be read. */
	private static final int INVALID_CAPACITY_RULE = 1002;

	/** Error code of no license found. */
	private static final int NO_LICENSES_FOUND = 5997;

	/** The autopass group. */
	private final String m_autopassGroup;

	/**
	 * @param argAutopassGroup the autopass group whose licenses are enforced
	 */
	public Enforcer(String argAutopassGroup) {
		// The group is passed to LicenseUtility both when reading the license stores and when
		// deriving a definition's context, so every lookup made by an instance stays within this
		// one group.
		m_autopassGroup = argAutopassGroup;
	}

	/**
	 * @param argProductDefinitionPath the product definition path
	 * @return the product definition the store holds for the path, or null
	 */
	public ProductDefinition getProductDefinition(String argProductDefinitionPath) {
		// A null path returns null without touching the store, so requireProductDefinition reports
		// it as 7004, just like an unknown path.
		if (argProductDefinitionPath == null) {
			return null;
		}
		return ConfigurationManager.getProductDefinitionStore().getProductDefinition(argProductDefinitionPath);
	}

	/**
	 * A feature of the product definition with the licenses that enable it for the lock at the
	 * given date.
	 *
	 * @param argProductDefinitionContext the product definition path
	 * @param argFeatureID                the feature id
	 * @param argFeatureVersion           the feature version
	 * @param argLock                     the lock of the client
	 * @param argDate                     the date the licenses must be valid at; null for now
	 * @return the feature
	 * @throws AutopassJException 7004 when the product definition is unknown, 7064 when the feature
	 *                            is not in it, or when the license stores cannot be read
	 */
	public ProductFeature getProductFeature(String argProductDefinitionContext, int argFeatureID,
			String argFeatureVersion, Lock argLock, Date argDate) throws AutopassJException {
		// The feature lookup allows X on either side: asking for 100:2.0 finds a defined 100:X
		// when no exact 100:2.0 exists.
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionContext);
		Feature feature = findFeature(productDefinition, argFeatureID, argFeatureVersion);
		if (feature == null) {
			throw new AutopassJException(INVALID_FEATURE, MESSAGES.getFormattedMessage("exception.invalid.feature",
					argFeatureID + ":" + argFeatureVersion));
		}
		// Expired licenses are always dropped here (the last argument is false), and only licenses
		// of explicit features come back, because implicit features have no licenses of their own.
		List<License> explicitLicenses = getValidLicenses(productDefinition, argProductDefinitionContext, null,
				argLock, argDate, false);
		List<License> enablingLicenses = new ArrayList<License>();
		// For an implicit feature the enabling licenses are kept as they are, still labelled with
		// their explicit feature ids; unlike getAllAggregatedLicenses, no relabelled copies are
		// made and no capacities are summed.
		if (feature.isExplicit()) {
			for (License license : explicitLicenses) {
				if (isSameFeature(license, feature)) {
					enablingLicenses.add(license);
				}
			}
		} else {
			// A capacity rule that cannot be parsed fails the whole call with 1002.
			Set<com.hp.autopassj.cryptolib.core.Feature> enablers = getEnablingFeatures(productDefinition, feature);
			for (License license : explicitLicenses) {
				if (isEnabledBy(license, enablers)) {
					enablingLicenses.add(license);
				}
			}
		}
		// Id and version come from the definition's feature, so a request for version X on a
		// feature defined as 1.0 reports 1.0.
		return new ProductFeature(feature.getFeatureID(), feature.getFeatureVersion(), feature.isExplicit(),
				enablingLicenses);
	}

	/**
	 * A working copy of a license map: each license is cloned, so changes made to the copies
	 * (e.g. capacities set for a result) leave the originals alone.
	 *
	 * @param argLicenses licenses by raw license string
	 * @return the copies by the same keys
	 * @throws LicenseEnforceException when a license cannot be copied
	 */
	public Map<String, License> getTempLicensesMap(Map<String, License> argLicenses) throws LicenseEnforceException {
		// A LinkedHashMap keeps the input's iteration order, and a null input gives an empty map
		// rather than null.
		Map<String, License> copies = new LinkedHashMap<String, License>();
		if (argLicenses == null) {
			return copies;
		}
		for (Map.Entry<String, License> entry : argLicenses.entrySet()) {
			// Entries with a null license are dropped, so the result can have fewer keys than the
			// input.
			if (entry.getValue() == null) {
				continue;
			}
			try {
				// A RuntimeException from cloning becomes a LicenseEnforceException naming the
				// license id, and the partly built map is discarded with it.
				copies.put(entry.getKey(), (License) entry.getValue().clone());
			} catch (RuntimeException argException) {
				throw new LicenseEnforceException(INVALID_PDF, MESSAGES.getFormattedMessage(
						"exception.license.copy.failed", entry.getValue().getLicenseID()));
			}
		}
		return copies;
	}

	/**
	 * The licenses of the explicit features of a product definition that are valid for the lock at
	 * the given date: taken from the given map when there is one, else from the group's license
	 * stores. Each license is a copy.
	 *
	 * @param argProductDefinition the product definition
	 * @param argLicenses          licenses to choose from (by raw license string), or null for the
	 *                             group's license stores
	 * @param argLock              the lock of the client (used for the license stores)
	 * @param argDate              the date the licenses must be valid at; null for now
	 * @return the licenses, empty when there are none or the stores cannot be read
	 */
	public ArrayList<License> getAllExplicitAggregatedLicenses(ProductDefinition argProductDefinition,
			Map<String, License> argLicenses, Lock argLock, Date argDate) {
		ArrayList<License> licenses = new ArrayList<License>();
		// Without a definition there is nothing to match against, so an empty list is returned and
		// no store is read.
		if (argProductDefinition == null) {
			return licenses;
		}
		try {
			// The context is derived here rather than passed in; when argLicenses is given,
			// getValidLicenses uses neither the context nor the lock.
			String context = LicenseUtility.getProductDefinitionContext(argProductDefinition, m_autopassGroup);
			for (License license : getValidLicenses(argProductDefinition, context, argLicenses, argLock, argDate,
					false)) {
				licenses.add((License) license.clone());
			}
		} catch (AutopassJException argException) {
			// Failures to derive the context or read the stores are logged, not rethrown; they
			// occur before any license is added, so the caller gets an empty list and cannot tell
			// it apart from having no licenses.
			LOG.error("getAllExplicitAggregatedLicenses", argException.toString());
		}
		return licenses;
	}

	/**
	 * Applies the rules of the product definition to explicit licenses: for every implicit feature
	 * and every license of an explicit feature its rules name, a copy of the license for the
	 * implicit feature (same capacity, dates and license id).
	 *
	 * @param argProductDefinition the product definition
	 * @param argExplicitLicenses  licenses of explicit features
	 * @return the licenses of the implicit features
	 * @throws LicenseEnforceException 1002 when a capacity rule cannot be read
	 */
	public ArrayList<License> applyRuleEngine(ProductDefinition argProductDefinition,
			ArrayList<License> argExplicitLicenses) throws LicenseEnforceException {
		ArrayList<License> implicitLicenses = new ArrayList<License>();
		// Null inputs give an empty list rather than an exception.
		if (argProductDefinition == null || argExplicitLicenses == null) {
			return implicitLicenses;
		}
		for (Feature feature : argProductDefinition.getFeatures()) {
			if (feature.isExplicit()) {
				continue;
			}
			// Enablers are parsed once per implicit feature and matched against every explicit
			// license, so one license can be relabelled for several implicit features, and several
			// licenses for the same one.
			Set<com.hp.autopassj.cryptolib.core.Feature> enablers = getEnablingFeatures(argProductDefinition, feature);
			for (License license : argExplicitLicenses) {
				if (license != null && isEnabledBy(license, enablers)) {
					// Only id, version and description are overwritten on the new License.
					// Example: implicit feature 200 with capacity rule "100:1.0+101:1.0" and
					// licenses 100:1.0 (capacity 5) and 101:1.0 (capacity 3) yields two licenses
					// for 200, with capacities 5 and 3, which getAggregatedLicenses later adds to
					// 8.
					License implicitLicense = new License(license);
					implicitLicense.setFeatureID(feature.getFeatureID());
					implicitLicense.setFeatureVersion(feature.getFeatureVersion());
					implicitLicense.setFeatureDescription(feature.getFeatureDescription());
					implicitLicenses.add(implicitLicense);
				}
			}
		}
		return implicitLicenses;
	}

	/**
	 * Aggregates licenses by feature: one license per feature whose capacity (and actual capacity)
	 * is the sum of the capacities of the licenses of that feature, whose start is the earliest and
	 * whose expiry the latest of them. Licenses of features that are not in the product definition
	 * are left out, and so are expired ones unless asked for.
	 *
	 * @param argProductDefinition     the product definition
	 * @param argLicenses              the licenses (e.g. from {@link #applyRuleEngine})
	 * @param argIncludeExpired        true to keep licenses that have expired
	 * @param argLock                  the lock of the client the licenses were chosen for
	 * @param argProductDefinitionPath the product definition path
	 * @return one license per feature
	 */
	public List<License> getAggregatedLicenses(ProductDefinition argProductDefinition, ArrayList<License> argLicenses,
			boolean argIncludeExpired, Lock argLock, String argProductDefinitionPath) {
		List<License> aggregated = new ArrayList<License>();
		// Null inputs give an empty list rather than an exception.
		if (argProductDefinition == null || argLicenses == null) {
			return aggregated;
		}
		LOG.debug("getAggregatedLicenses", MESSAGES.getFormattedMessage("info.enforce.aggregate",
				argLicenses.size(), argProductDefinitionPath));
		Map<String, License> byFeature = new LinkedHashMap<String, License>();
		// Expiry here is judged against the current time, not a caller's date;
		// getAllAggregatedLicenses passes true for argIncludeExpired because its licenses were
		// already filtered at the requested date.
		Date now = new Date();
		for (License license : argLicenses) {
			// Null entries are skipped, and so are licenses whose id and version match no feature
			// of the definition, with X allowed on either side.
			if (license == null || findFeature(argProductDefinition, license.getFeatureID(),
					license.getFeatureVersion()) == null) {
				continue;
			}
			if (!argIncludeExpired && isExpired(license, now)) {
				continue;
			}
			// The key uses the license's own version, so when the definition holds 100:X, licenses
			// of 1.0 and 2.0 are totalled separately under 100:1.0 and 100:2.0.
			String key = license.getFeatureID() + ":" + license.getFeatureVersion();
			License total = byFeature.get(key);
			if (total == null) {
				// The running total is a new License built from the first match, so the sums below
				// are set on that object rather than on the caller's license.
				byFeature.put(key, new License(license));
			} else {
				// Capacities are added as longs: licenses of 5 and 3 give 8.
				total.setCapacity(total.getCapacityLong() + license.getCapacityLong());
				total.setActualCapacity(total.getActualCapacityLong() + license.getActualCapacityLong());
				// Start and expiry are day numbers, and the earliest start wins: 19000 and 18500
				// give 18500.
				total.setExtStartDate(Math.min(total.getExtStartDate(), license.getExtStartDate()));
				// A total that is PERMANENT stays PERMANENT; otherwise a PERMANENT license or a
				// later expiry replaces it. For example, 20000 then 20500 gives 20500, and 20500
				// then 20000 keeps 20500.
				if (total.getExtExpiryDate() != PERMANENT && (license.getExtExpiryDate() == PERMANENT
						|| license.getExtExpiryDate() > total.getExtExpiryDate())) {
					total.setExtExpiryDate(license.getExtExpiryDate());
				}
			}
		}
		// The LinkedHashMap keeps insertion order, so results follow the order in which each
		// feature was first seen.
		aggregated.addAll(byFeature.values());
		return aggregated;
	}

	/**
	 * The aggregated licenses of one feature, valid for the lock at the given date: for an explicit
	 * feature its own licenses added up, for an implicit feature the licenses of its enabling
	 * explicit features added up.
	 *
	 * @param argFeatureID             the feature id
	 * @param argFeatureVersion        the feature version ("X" for any)
	 * @param argProductDefinitionPath the product definition path
	 * @param argIncludeExpired        true to keep licenses that have expired
	 * @param argLock                  the lock of the client
	 * @param argDate                  the date the licenses must be valid at; null for now
	 * @return the aggregated licenses of the feature
	 * @throws AutopassJException 5997 when no license enables the feature, 7004 when the product
	 *                            definition is unknown, 7064 when the feature is not in it
	 */
	public List<License> getAllAggregatedLicenses(int argFeatureID, String argFeatureVersion,
			String argProductDefinitionPath, boolean argIncludeExpired, Lock argLock, Date argDate)
			throws AutopassJException {
		// A path the store does not know fails with 7004 before any license is read.
		ProductDefinition productDefinition = requireProductDefinition(argProductDefinitionPath);
		Feature feature = findFeature(productDefinition, argFeatureID, argFeatureVersion);
		if (feature == null) {
			throw new AutopassJException(INVALID_FEATURE, MESSAGES.getFormattedMessage("exception.invalid.feature",
					argFeatureID + ":" + argFeatureVersion));
		}
		// argIncludeExpired is applied here, at the requested date, so the aggregation below is
		// told to keep everything it gets.
		ArrayList<License> explicitLicenses = getValidLicenses(productDefinition, argProductDefinitionPath, null,
				argLock, argDate, argIncludeExpired);
		ArrayList<License> featureLicenses = new ArrayList<License>();
		if (feature.isExplicit()) {
			for (License license : explicitLicenses) {
				if (isSameFeature(license, feature)) {
					featureLicenses.add(license);
				}
			}
		} else {
			// applyRuleEngine relabels enabling licenses for every implicit feature of the
			// definition; the filter keeps only those now labelled as this feature.
			for (License license : applyRuleEngine(productDefinition, explicitLicenses)) {
				if (isSameFeature(license, feature)) {
					featureLicenses.add(license);
				}
			}
		}
		List<License> aggregated = getAggregatedLicenses(productDefinition, featureLicenses, true, argLock,
				argProductDefinitionPath);
		// An empty result, including one where every license was filtered out as expired, is
		// reported as 5997 rather than returned as an empty list.
		if (aggregated.isEmpty()) {
			throw new AutopassJException(NO_LICENSES_FOUND, MESSAGES.getFormattedMessage(
					"exception.no.license.for.feature", argFeatureID + ":" + argFeatureVersion));
		}
		return aggregated;
	}

	/**
	 * The licenses of explicit features of the product definition, from the given map or the
	 * group's license stores, matching the lock and not expired at the date (unless asked for).
	 */
	private ArrayList<License> getValidLicenses(ProductDefinition argProductDefinition, String argContext,
			Map<String, License> argLicenses, Lock argLock, Date argDate, boolean argIncludeExpired)
			throws AutopassJException {
		Collection<License> candidates;
		// A caller's map replaces the stores entirely, and the lock and context then play no part.
		if (argLicenses != null) {
			candidates = argLicenses.values();
		} else {
			// Any failure to read the stores propagates to the caller as an AutopassJException.
			candidates = LicenseUtility.getLicenses(argContext, argLock, m_autopassGroup).values();
		}
		// A null date means the current moment.
		Date date = argDate == null ? new Date() : argDate;
		ArrayList<License> licenses = new ArrayList<License>();
		for (License license : candidates) {
			if (license == null) {
				continue;
			}
			Feature feature = findFeature(argProductDefinition, license.getFeatureID(), license.getFeatureVersion());
			// Licenses of implicit features, or of features the definition does not hold, are
			// skipped, so only explicit licenses reach the rule engine.
			if (feature == null || !feature.isExplicit()) {
				continue;
			}
			if (!argIncludeExpired && isExpired(license, date)) {
				continue;
			}
			licenses.add(license);
		}
		return licenses;
	}

	/**
	 * The explicit features named by the capacity rules of an implicit feature.
	 */
	private Set<com.hp.autopassj.cryptolib.core.Feature> getEnablingFeatures(ProductDefinition argProductDefinition,
			Feature argImplicitFeature) throws LicenseEnforceException {
		// A LinkedHashSet keeps the enablers in the order they appear in the rules.
		Set<com.hp.autopassj.cryptolib.core.Feature> enablers = new LinkedHashSet<com.hp.autopassj.cryptolib.core.Feature>();
		Map<Integer, List<Rule>> rules = argProductDefinition.getRules();
		// Rules are keyed by feature id only, so all versions of an implicit feature share one
		// rule list. With no rules there are no enablers, so callers find no enabling licenses.
		List<Rule> featureRules = rules == null ? null : rules.get(argImplicitFeature.getFeatureID());
		if (featureRules == null) {
			return enablers;
		}
		for (Rule rule : featureRules) {
			String capacityRule;
			try {
				// Any exception while reading the rule becomes 1002, naming the implicit feature
				// id.
				capacityRule = rule.getCapacityRule();
			} catch (Exception argException) {
				throw new LicenseEnforceException(INVALID_CAPACITY_RULE, MESSAGES.getFormattedMessage(
						"exception.invalid.capacity.rule", argImplicitFeature.getFeatureID()));
			}
			// A rule without a capacity rule adds no enablers.
			if (capacityRule == null) {
				continue;
			}
			// Any run of characters other than letters, digits, ':', '.', '_' and '-' separates
			// tokens: "100:1.0+101:1.0" gives "100:1.0" and "101:1.0". A leading separator
			// produces an empty first token, which is skipped below.
			for (String token : capacityRule.split("[^A-Za-z0-9:._-]+")) {
				if (token.isEmpty()) {
					continue;
				}
				// The id is the text before the first colon and the version everything after it,
				// so "100:1.0" becomes id 100 and version "1.0".
				int separator = token.indexOf(':');
				try {
					// A token with no colon (index -1), a leading colon or a trailing colon is
					// sent to the same catch as a non-numeric id such as "abc:1". All of these
					// give 1002 with the whole capacity rule in the message.
					if (separator <= 0 || separator == token.length() - 1) {
						throw new NumberFormatException(token);
					}
					enablers.add(new com.hp.autopassj.cryptolib.core.Feature(
							Integer.parseInt(token.substring(0, separator)), token.substring(separator + 1)));
				} catch (RuntimeException argException) {
					throw new LicenseEnforceException(INVALID_CAPACITY_RULE, MESSAGES.getFormattedMessage(
							"exception.invalid.capacity.rule", argImplicitFeature.getFeatureID() + " " + capacityRule));
				}
			}
		}
		return enablers;
	}

	private ProductDefinition requireProductDefinition(String argProductDefinitionPath) throws AutopassJException {
		ProductDefinition productDefinition = getProductDefinition(argProductDefinitionPath);
		if (productDefinition == null) {
			throw new AutopassJException(INVALID_PDF, MESSAGES.getFormattedMessage("exception.pdf.builder.failed",
					argProductDefinitionPath));
		}
		return productDefinition;
	}

	/**
	 * True when any enabler has the license's id and an equal version, or when either version is
	 * X; an empty set enables nothing.
	 */
	private static boolean isEnabledBy(License argLicense, Set<com.hp.autopassj.cryptolib.core.Feature> argEnablers) {
		for (com.hp.autopassj.cryptolib.core.Feature enabler : argEnablers) {
			if (enabler.getFeatureID() == argLicense.getFeatureID()
					&& isSameVersion(enabler.getFeatureVersion(), argLicense.getFeatureVersion())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isSameFeature(License argLicense, Feature argFeature) {
		return argLicense.getFeatureID() == argFeature.getFeatureID()
				&& isSameVersion(argLicense.getFeatureVersion(), argFeature.getFeatureVersion());
	}

	private static Feature findFeature(ProductDefinition argProductDefinition, int argFeatureID, String argVersion) {
		// With features 100:X and 100:1.0 in that order, a request for 1.0 returns 100:1.0, while
		// a request for 2.0 returns 100:X, the first wildcard match.
		Feature found = null;
		for (Feature feature : argProductDefinition.getFeatures()) {
			if (feature.getFeatureID() == argFeatureID && isSameVersion(feature.getFeatureVersion(), argVersion)) {
				// an exact version wins over a match through "X"
				if (feature.getFeatureVersion() != null && feature.getFeatureVersion().equalsIgnoreCase(argVersion)) {
					return feature;
				}
				if (found == null) {
					found = feature;
				}
			}
		}
		return found;
	}

	private static boolean isSameVersion(String argVersion1, String argVersion2) {
		// A null version on either side never matches, not even X.
		if (argVersion1 == null || argVersion2 == null) {
			return false;
		}
		// The comparison ignores case, so "x" is also a wildcard.
		return argVersion1.equalsIgnoreCase(argVersion2) || ANY_VERSION.equalsIgnoreCase(argVersion1)
				|| ANY_VERSION.equalsIgnoreCase(argVersion2);
	}

	/**
	 * An expiry day (days since 1 January 1970, UTC) before the day of the date; 900703 never
	 * expires.
	 */
	private static boolean isExpired(License argLicense, Date argDate) {
		long expiryDay = argLicense.getExtExpiryDate();
		// The day of the date is its milliseconds divided by one day, rounded down: 216000000 ms
		// is day 2, so an expiry day of 2 is still valid and 1 is expired. floorDiv puts negative
		// times on the earlier day, so -1 ms is day -1.
		return expiryDay != PERMANENT && expiryDay < Math.floorDiv(argDate.getTime(), MILLIS_PER_DAY);
	}
}
