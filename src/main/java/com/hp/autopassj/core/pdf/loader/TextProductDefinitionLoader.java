/*
 * Turns a map of parsed text product definition keys into typed values. Each getter joins a
 * section and a name into a key and reads the trimmed text. It then converts that text into a
 * flag, number, list or locale, falling back to a default with a logged warning on bad input.
 * getFeatures builds the feature list in three passes and caches it: FT first, then FLT and FPT
 * rows that must name an FT feature by id and version. getRules calls getFeatures so that each RT
 * row can be checked against an implicit feature. Table rows come from getRowKeys and are split by
 * getFields, and any bad row throws a construction exception with code 5906 instead of defaulting.
 */
package com.hp.autopassj.core.pdf.loader;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.pdf.ProductDefinitionConstants;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.Rule;
import com.hp.autopassj.exception.pdf.ProductDefinitionConstructException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Gives the values of a text product definition from its parsed key/value pairs (one
 * "key,value;" line each). A key is a section and a name joined by ':' (names and sections from
 * {@link ProductDefinitionConstants}); list values are separated by '~'.
 *
 * <ul>
 * <li>PDF: PDF:ID, PDF:CurrentVersion (a number), PDF:Bundle, PDF:ProductType ("OEM" or another
 * type).</li>
 * <li>GS: GS:ProductCode, GS:ProductDescription, GS:CurrentVersion (kept as written),
 * GS:ProductFamily, GS:ProductFamilyVersion, GS:PlatformsSupported (list), GS:DefaultLanguageCode,
 * GS:DefaultCountryCode, GS:LocaleSupported (list of language or language:country),
 * GS:NodeType, GS:NodeTypeValidation, GS:SubNodeType (list of nodeType:subNodeType),
 * GS:CloudBYOL, GS:CloudPreDefined, GS:CloudSaaS (lists), GS:ClusteringAllowed, GS:CommuterDays,
 * GS:blSign, GS:EntitlementRequiredIndicator, GS:SoftwareCreator, GS:SoftwareLicensor,
 * GS:SoftwareID, GS:TagCreator, GS:QuestionIds, GS:ServerLockType (list),
 * GS:ServerLockTypeValidation, GS:ConcurrentExpiryTime (minutes), GS:SubscriptionEnabled,
 * GS:OveragePercentage (a number or "Infinite"), GS:PostPaidModelAllowed, GS:PUID,
 * GS:ReservationConfiguration, GS:AllowImplicitOperations, GS:LS_REPORT_TEMPLATE_ID.</li>
 * <li>GS:IO (instant-on): GS:IO:IOAllowed, GS:IO:Duration (days), GS:IO:FirstUse,
 * GS:IO:Passwords, GS:IO:Features, GS:IO:ObsoleteFeatures, GS:IO:NotIOFeatures (lists),
 * GS:IO:ImplicitFeature.</li>
 * <li>GS:IP: GS:IP:Filter:IPv4 and GS:IP:Filter:IPv6, lists of LOOPBACK, MULTICAST, SITELOCAL,
 * LINKLOCAL.</li>
 * <li>Tables, each with a Count key and rows numbered from 1 (without a Count key, the rows are
 * read from 1 up to the first missing number):
 * <ul>
 * <li>FT (features): FT:n, id~version~description~Explicit|Implicit</li>
 * <li>FLT (floating features): FLT:n, id~version~licenseModel (1 to 7)</li>
 * <li>FPT (feature properties): FPT:n, id~version~propertyName~value, e.g. AP_FEATURE_GROUP</li>
 * <li>RT (rules): RT:n, implicitFeatureId~capacityRule, the capacity rule naming the explicit
 * features (id:version) that enable the implicit feature</li>
 * </ul>
 * </li>
 * </ul>
 * An absent key gives the default: null for a text, false for a flag, 0 for a number and an empty
 * list. Booleans are true, yes, y or 1 and false, no, n or 0, in any case. A flag or number that
 * cannot be read is logged and gives the default; a table row that cannot be read fails the
 * construction.
 */
public class TextProductDefinitionLoader {

	private static final Package PACKAGE = TextProductDefinitionLoader.class.getPackage();
	private static final String CLASS = TextProductDefinitionLoader.class.getName();
	/**
	 * Messages are looked up by the keys below in this package's message source, which formats
	 * both the logged warnings and the exception texts.
	 */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	private static final Logger LOG = Logger.getLogger(CLASS);

	/** Error code of a product definition that cannot be constructed. */
	private static final int PDF_CONSTRUCTION_FAILED = 5906;

	/**
	 * Compared with the fourth FT field without regard to case; any other text, an empty field
	 * included, fails the row.
	 */
	private static final String EXPLICIT = "Explicit";
	private static final String IMPLICIT = "Implicit";
	/**
	 * Both bounds are allowed, so a license model of 1 or 7 passes while 0 or 8 fails the FLT row.
	 */
	private static final int MIN_LICENSE_MODEL = 1;
	private static final int MAX_LICENSE_MODEL = 7;

	/**
	 * Message keys; each is formatted with the row key as its first argument, followed by the raw
	 * value, the count key or the feature it concerns.
	 */
	private static final String EXCEPTION_INVALID_ROW = "exception.pdf.construct.invalid.row";
	private static final String EXCEPTION_MISSING_ROW = "exception.pdf.construct.missing.row";
	private static final String EXCEPTION_UNKNOWN_FEATURE = "exception.pdf.construct.unknown.feature";
	private static final String EXCEPTION_RULE_FEATURE = "exception.pdf.construct.rule.feature";
	private static final String EXCEPTION_DUPLICATE_FEATURE = "exception.pdf.construct.duplicate.feature";
	private static final String WARN_INVALID_VALUE = "warn.pdf.invalid.value";

	/** The parsed product definition keys and values. */
	private final HashMap<String, String> m_productDefinitionMap;

	/** The features, built once by {@link #getFeatures()}. */
	private List<Feature> m_features = null;

	/**
	 * @param argProductDefinitionMap the parsed keys and values of a text product definition
	 */
	public TextProductDefinitionLoader(HashMap<String, String> argProductDefinitionMap) {
		// A null map becomes an empty one, so every getter returns its default instead of failing.
		// A given map is kept as the same object, so later changes to it are seen by the getters,
		// except by the features that getFeatures has already cached.
		m_productDefinitionMap = (argProductDefinitionMap == null) ? new HashMap<String, String>()
				: argProductDefinitionMap;
	}

	// ---------------------------------------------------------------- PDF section

	public String getPdfId() {
		// The two-argument getText joins section and name, then returns the trimmed value or null
		// when it is absent or blank.
		return getText(ProductDefinitionConstants.PDF, ProductDefinitionConstants.ID);
	}

	public float getPdfCurrentVersion() {
		// For example "3.1" gives 3.1f, while "v3" logs a warning and gives 0f, as does an absent
		// key without a warning.
		String key = key(ProductDefinitionConstants.PDF, ProductDefinitionConstants.CURRENT_VERSION);
		String value = getText(key);
		if (value != null) {
			try {
				return Float.parseFloat(value);
			} catch (NumberFormatException e) {
				warnInvalid(key, value);
			}
		}
		return 0f;
	}

	public boolean isPdfBundled() {
		return getFlag(key(ProductDefinitionConstants.PDF, ProductDefinitionConstants.BUNDLE));
	}

	public boolean isProductTypeOEM() {
		// A null or blank product type gives false, because equalsIgnoreCase on the constant
		// returns false for null.
		return ProductDefinitionConstants.PDF_OEM
				.equalsIgnoreCase(getText(ProductDefinitionConstants.PDF, ProductDefinitionConstants.PROD_TYPE));
	}

	// ---------------------------------------------------------------- GS section

	public String getProductFamily() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.PRODUCT_FAMILY);
	}

	public String getProductFamilyVersion() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.PRODUCT_FAMILY_VERSION);
	}

	public String getProductCode() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.PRODUCT_CODE);
	}

	public String getProductDescription() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.PRODUCT_DESC);
	}

	/**
	 * @return the product version exactly as written in GS:CurrentVersion
	 */
	public String getProductCurrentVersionStr() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.CURRENT_VERSION_GS);
	}

	/**
	 * @return the product version, GS:CurrentVersion
	 */
	public String getProductVersion() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.CURRENT_VERSION);
	}

	public List<String> getPlatformsSupported() {
		// The list is split on '~' with entries trimmed and blanks dropped, and is empty when the
		// key is absent.
		return getList(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.PLATFORMS_SUPPORTED));
	}

	public String getDefaultLanguageCode() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.DEFAULT_LANGUAGE_CODE);
	}

	public String getDefaultCountryCode() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.DEFAULT_COUNTRY_CODE);
	}

	/**
	 * @return the supported locales, each written as language or language:country
	 */
	public List<Locale> getLocalesSupported() {
		// For example "en~fr:CA" gives Locale("en") and Locale("fr", "CA"). getList has already
		// trimmed the entries, and the parts around the colon are trimmed here.
		List<Locale> locales = new ArrayList<Locale>();
		for (String entry : getList(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.LOCALE_SUPPORTED))) {
			// Only the first colon splits the entry, so in "de:DE:x" the country part is "DE:x".
			int colon = entry.indexOf(ProductDefinitionConstants.COLON);
			if (colon < 0) {
				locales.add(new Locale(entry));
			} else {
				locales.add(new Locale(entry.substring(0, colon).trim(), entry.substring(colon + 1).trim()));
			}
		}
		return locales;
	}

	public String getNodeType() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.NODE_TYPE);
	}

	public boolean getNodeTypeValidation() {
		return getFlag(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.NODE_TYPE_VALIDATION));
	}

	/**
	 * The sub node type of a node type, from GS:SubNodeType, a list of nodeType:subNodeType
	 * entries. An entry without ':' is the sub node type of any node type.
	 *
	 * @param argNodeType the node type
	 * @return the sub node type of the node type, or null when none is given
	 */
	public String getProductLock(String argNodeType) {
		// Entries are scanned in order and the first match wins, and an entry without ':' matches
		// every node type. For example, "A:x~y" with node type "B" returns "y", and "y~A:x"
		// returns "y" even for node type "A".
		for (String entry : getList(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.SUB_NODE_TYPE))) {
			int colon = entry.indexOf(ProductDefinitionConstants.COLON);
			if (colon < 0) {
				return entry;
			}
			// A null node type can only match an entry without a colon; node types are compared
			// after trimming, without regard to case.
			if (argNodeType != null && entry.substring(0, colon).trim().equalsIgnoreCase(argNodeType.trim())) {
				return entry.substring(colon + 1).trim();
			}
		}
		return null;
	}

	public List<String> getCloudBYOLLockTypes() {
		return getList(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.CLOUD_BYOL));
	}

	public List<String> getCloudPredfinedLockTypes() {
		return getList(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.CLOUD_PREDEFINED));
	}

	public List<String> getCloudSaaSLockTypes() {
		return getList(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.CLOUD_SAAS));
	}

	public boolean isClusteringAllowed() {
		return getFlag(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.CLUSTERING_ALLOWED));
	}

	/**
	 * @return the commuter days of the product, GS:CommuterDays
	 */
	public int getPdCommuterDays() {
		// An unreadable number is logged and gives 0, the same as an absent key, so callers cannot
		// tell the two apart.
		return getNumber(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.PD_COMMUTER_DAYS));
	}

	public String getBlSign() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.BL_SIGN);
	}

	public boolean isEntitlementRequiredIndicator() {
		return getFlag(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.ENTITLEMENT_REQUIRED_INDICATOR));
	}

	public String getSoftwareCreator() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.SOFTWARE_CREATOR);
	}

	public String getSoftwareLicensor() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.SOFTWARE_LICENSOR);
	}

	public String getSoftwareId() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.SOFTWARE_ID);
	}

	public String getTagCreator() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.TAG_CREATOR);
	}

	public String getQuestionIds() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.QUESTION_IDS);
	}

	public List<String> getServerLockType() {
		return getList(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.SERVER_LOCK_TYPE));
	}

	public boolean getServerLockTypeValidation() {
		return getFlag(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.SERVER_LOCK_TYPE_VALIDATION));
	}

	/**
	 * @return the concurrent expiry time in minutes, GS:ConcurrentExpiryTime
	 */
	public int getConcurrentExpiryTime() {
		return getNumber(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.CONCURRENT_EXPIRY_TIME));
	}

	public boolean isSubscriptionEnabled() {
		return getFlag(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.GS_SUBSCRIPTION_ENABLED));
	}

	/**
	 * @return the default overage percentage of the product, a whole number or "Infinite", or
	 *         null when absent or unreadable
	 */
	public String getOveragePercentage() {
		String key = key(ProductDefinitionConstants.GS, ProductDefinitionConstants.OVERAGE_PERCENTAGE);
		String value = getText(key);
		// "Infinite" is returned as written, in whatever case it appears, so "infinite" comes back
		// in lower case.
		if (value == null || ProductDefinitionConstants.INFINITE_OVERAGE.equalsIgnoreCase(value)) {
			return value;
		}
		try {
			// The parsed number is discarded and only the text is returned. So "-5" and "+25" pass
			// unchanged, while "12.5" and "25%" are logged and give null.
			Integer.parseInt(value);
			return value;
		} catch (NumberFormatException e) {
			warnInvalid(key, value);
			return null;
		}
	}

	public boolean getPostPaidModelAllowed() {
		return getFlag(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.POSTPAIDMODEL_ALLOWED));
	}

	/**
	 * @return the product unique id, GS:PUID
	 */
	public String getUniqueProductIdentifier() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.PUID);
	}

	public String getReservationConfiguration() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.RESERVATION_CONFIGURATION);
	}

	public boolean isImplicitOperationsAllowed() {
		return getFlag(key(ProductDefinitionConstants.GS, ProductDefinitionConstants.ALLOW_IMPLICIT_OPERATIONS));
	}

	/**
	 * @return the report template id, GS:LS_REPORT_TEMPLATE_ID
	 */
	public String reportTemplateId() {
		return getText(ProductDefinitionConstants.GS, ProductDefinitionConstants.REPORT_TEMPLATE_ID);
	}

	// ---------------------------------------------------------------- GS:IO and GS:IP sections

	public boolean isIOAllowed() {
		return getFlag(key(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_ALLOWED));
	}

	/**
	 * @return the instant-on duration in days, GS:IO:Duration
	 */
	public int getIODuration() {
		return getNumber(key(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_DURATION));
	}

	public boolean isIOFirstUse() {
		return getFlag(key(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_FIRST_USE));
	}

	public List<String> getIOPasswords() {
		return getList(key(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_PASSWORDS));
	}

	public List<String> getIOFeatures() {
		return getList(key(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_FEATURES));
	}

	public List<String> getIOObsoleteFeatures() {
		return getList(key(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_OBSOLETE_FEATURES));
	}

	public String getIOImplicitFeature() {
		return getText(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_IMPLICT_FEATURES);
	}

	public List<String> getIONotIOFeatures() {
		return getList(key(ProductDefinitionConstants.GS_IO, ProductDefinitionConstants.GS_IO_NOT_IO_FEATURES));
	}

	public List<String> getIPv4Filters() {
		// key joins all three parts with COLON into one key.
		return getList(key(ProductDefinitionConstants.GS_IP, ProductDefinitionConstants.GS_IP_FILTER,
				ProductDefinitionConstants.IPV4));
	}

	public List<String> getIPv6Filters() {
		return getList(key(ProductDefinitionConstants.GS_IP, ProductDefinitionConstants.GS_IP_FILTER,
				ProductDefinitionConstants.IPV6));
	}

	// ---------------------------------------------------------------- tables

	/**
	 * The features of the feature table (FT), with the license models of the floating feature
	 * table (FLT), the properties of the feature property table (FPT) and the product's commuter
	 * days. The list is built once; later calls return the same list.
	 *
	 * @return the features in table order, never null
	 * @throws ProductDefinitionConstructException (5906) if a row is missing or cannot be read, a
	 *             feature is defined twice or an FLT/FPT row names a feature that FT does not define
	 */
	public List<Feature> getFeatures() throws ProductDefinitionConstructException {
		// The cached list is the same object on every call, so a caller that changes it changes
		// what later calls see. When an exception is thrown nothing is cached, and the next call
		// parses the tables again.
		if (m_features != null) {
			return m_features;
		}
		// Keyed by the feature itself, so that an FLT or FPT row can find its feature through a
		// lookup object that has only id and version set. This works only if Feature equality goes
		// by those two fields. The LinkedHashMap keeps FT row order for the result.
		Map<Feature, Feature> features = new LinkedHashMap<Feature, Feature>();
		// Read once, so every feature gets the same commuter days; an unreadable value gives 0 to
		// all of them.
		int commuterDays = getPdCommuterDays();

		for (String rowKey : getRowKeys(ProductDefinitionConstants.FEATURE_TABLE)) {
			// Exactly four fields are required, so "7~1.0~Desc" fails, as does a description that
			// itself contains '~'.
			String[] fields = getFields(rowKey, 4);
			Feature feature = new Feature();
			feature.setFeatureID(getFeatureId(rowKey, fields[0]));
			feature.setFeatureVersion(getFeatureVersion(rowKey, fields[1]));
			feature.setFeatureDescription(fields[2]);
			// For example "12~2.0~Reports~implicit" builds feature 12, version 2.0, with explicit
			// set to false.
			if (EXPLICIT.equalsIgnoreCase(fields[3])) {
				feature.setExplicit(true);
			} else if (IMPLICIT.equalsIgnoreCase(fields[3])) {
				feature.setExplicit(false);
			} else {
				throw invalidRow(rowKey);
			}
			feature.setCommuterNoOfDays(commuterDays);
			// A second row with the same id and version fails, whatever its description or kind.
			if (features.containsKey(feature)) {
				throw new ProductDefinitionConstructException(PDF_CONSTRUCTION_FAILED,
						MESSAGES.getFormattedMessage(EXCEPTION_DUPLICATE_FEATURE, rowKey, feature.toString()));
			}
			features.put(feature, feature);
		}

		// FLT runs after FT so that every feature it names already exists; a later FLT row for the
		// same feature overwrites the earlier license model.
		for (String rowKey : getRowKeys(ProductDefinitionConstants.FLT_SECTION)) {
			String[] fields = getFields(rowKey, 3);
			Feature feature = getDefinedFeature(features, rowKey, fields);
			// A non-number license model fails through getRowNumber, and the error names the FLT
			// row key.
			int licenseModel = getRowNumber(rowKey, fields[2]);
			if (licenseModel < MIN_LICENSE_MODEL || licenseModel > MAX_LICENSE_MODEL) {
				throw invalidRow(rowKey);
			}
			feature.setLicenseModel(licenseModel);
		}

		// The property name must be given but the value may be empty. For example
		// "12~2.0~AP_FEATURE_GROUP~" sets an empty value, because getFields keeps the trailing
		// empty field.
		for (String rowKey : getRowKeys(ProductDefinitionConstants.FEATURE_PROPERTY_TABLE)) {
			String[] fields = getFields(rowKey, 4);
			Feature feature = getDefinedFeature(features, rowKey, fields);
			if (fields[2].isEmpty()) {
				throw invalidRow(rowKey);
			}
			feature.setFeatureProperty(fields[2], fields[3]);
		}

		// Copies the map values in FT row order into the list that is cached and returned.
		m_features = new ArrayList<Feature>(features.values());
		return m_features;
	}

	/**
	 * The rules of the rule table (RT) by implicit feature id.
	 *
	 * @return the rules, never null (empty when the product definition has no rule)
	 * @throws ProductDefinitionConstructException (5906) if a row is missing or cannot be read, or
	 *             names no implicit feature of the feature table
	 */
	public HashMap<Integer, List<Rule>> getRules() throws ProductDefinitionConstructException {
		HashMap<Integer, List<Rule>> rules = new HashMap<Integer, List<Rule>>();
		// Called first so that a bad feature table fails here too. The features are cached, but
		// the rules are rebuilt in a new map on every call.
		List<Feature> features = getFeatures();

		for (String rowKey : getRowKeys(ProductDefinitionConstants.RULE_TABLE)) {
			String[] fields = getFields(rowKey, 2);
			// The id must be a positive whole number, so "0~..." or "x~..." fails the row.
			int featureID = getFeatureId(rowKey, fields[0]);
			if (fields[1].isEmpty()) {
				throw invalidRow(rowKey);
			}
			boolean implicitFeatureDefined = false;
			// Only the id is compared, not the version, so an RT row for 12 is accepted if any
			// implicit feature 12 exists. An explicit feature 12 alone does not count.
			for (Feature feature : features) {
				if (feature.getFeatureID() == featureID && !feature.isExplicit()) {
					implicitFeatureDefined = true;
					break;
				}
			}
			if (!implicitFeatureDefined) {
				throw new ProductDefinitionConstructException(PDF_CONSTRUCTION_FAILED,
						MESSAGES.getFormattedMessage(EXCEPTION_RULE_FEATURE, rowKey, fields[0]));
			}
			// Rules are grouped by id and keep RT row order, so two rows for feature 12 give a
			// list of two rules.
			List<Rule> featureRules = rules.get(featureID);
			if (featureRules == null) {
				featureRules = new ArrayList<Rule>();
				rules.put(featureID, featureRules);
			}
			// The capacity rule text is passed to Rule as read, trimmed but otherwise unchecked
			// here.
			featureRules.add(new Rule(fields[1]));
		}
		return rules;
	}

	// ---------------------------------------------------------------- private helpers

	private static String key(String... argParts) {
		// Joins any number of parts with COLON, e.g. ("GS", "IO", name) gives a three-part key.
		return String.join(ProductDefinitionConstants.COLON, argParts);
	}

	private String getText(String argSection, String argName) {
		return getText(key(argSection, argName));
	}

	/** The trimmed value of a key, null when absent or blank. */
	private String getText(String argKey) {
		// Blank and absent are treated alike: a value of "  " gives null, so every getter handles
		// a blank value as a missing key.
		String value = m_productDefinitionMap.get(argKey);
		if (value == null) {
			return null;
		}
		value = value.trim();
		return value.isEmpty() ? null : value;
	}

	private boolean getFlag(String argKey) {
		String value = getText(argKey);
		if (value == null) {
			return false;
		}
		// Words are compared without regard to case, and "1" and "0" exactly. So "TRUE" and "Y"
		// give true, while "2" or "on" are logged and give false.
		if ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "y".equalsIgnoreCase(value)
				|| "1".equals(value)) {
			return true;
		}
		if (!("false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value) || "n".equalsIgnoreCase(value)
				|| "0".equals(value))) {
			warnInvalid(argKey, value);
		}
		return false;
	}

	private int getNumber(String argKey) {
		String value = getText(argKey);
		if (value != null) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				warnInvalid(argKey, value);
			}
		}
		return 0;
	}

	/** The '~'-separated entries of a key, trimmed, blank ones left out. */
	private List<String> getList(String argKey) {
		List<String> list = new ArrayList<String>();
		String value = getText(argKey);
		if (value != null) {
			// For example "a~~ b ~" gives [a, b], because empty entries are skipped.
			for (String entry : value.split(ProductDefinitionConstants.TILDE)) {
				entry = entry.trim();
				if (!entry.isEmpty()) {
					list.add(entry);
				}
			}
		}
		return list;
	}

	private void warnInvalid(String argKey, String argValue) {
		LOG.warn("TextProductDefinitionLoader", MESSAGES.getFormattedMessage(WARN_INVALID_VALUE, argKey, argValue));
	}

	/**
	 * The keys of the rows of a table: 1 to the table's Count, or, without a Count key, from 1 up
	 * to the first missing row.
	 */
	private List<String> getRowKeys(String argTable) throws ProductDefinitionConstructException {
		List<String> rowKeys = new ArrayList<String>();
		String countKey = key(argTable, ProductDefinitionConstants.COUNT);
		String countValue = getText(countKey);
		if (countValue == null) {
			// Without a Count key, reading stops at the first missing number, so with FT:1, FT:2
			// and FT:4 present only two rows are read. A present but blank row is still listed and
			// later fails in getFields.
			for (int row = 1; m_productDefinitionMap.containsKey(key(argTable, String.valueOf(row))); row++) {
				rowKeys.add(key(argTable, String.valueOf(row)));
			}
			return rowKeys;
		}
		// Count 0 gives no rows, a negative or non-number count fails, and rows above the count
		// are ignored: with Count 2, FT:3 is never read.
		int count = getRowNumber(countKey, countValue);
		if (count < 0) {
			throw invalidRow(countKey);
		}
		for (int row = 1; row <= count; row++) {
			String rowKey = key(argTable, String.valueOf(row));
			// With a Count key, a blank row is reported as missing, unlike the path without a
			// Count key.
			if (getText(rowKey) == null) {
				throw new ProductDefinitionConstructException(PDF_CONSTRUCTION_FAILED,
						MESSAGES.getFormattedMessage(EXCEPTION_MISSING_ROW, rowKey, countKey));
			}
			rowKeys.add(rowKey);
		}
		return rowKeys;
	}

	/** The '~'-separated fields of a row, trimmed; the row must have exactly argCount fields. */
	private String[] getFields(String argRowKey, int argCount) throws ProductDefinitionConstructException {
		String text = getText(argRowKey);
		if (text == null) {
			throw invalidRow(argRowKey);
		}
		// The limit -1 keeps trailing empty fields, so "a~b~" has three fields rather than two,
		// and the count must match exactly.
		String[] fields = text.split(ProductDefinitionConstants.TILDE, -1);
		if (fields.length != argCount) {
			throw invalidRow(argRowKey);
		}
		for (int i = 0; i < fields.length; i++) {
			fields[i] = fields[i].trim();
		}
		return fields;
	}

	private int getRowNumber(String argRowKey, String argValue) throws ProductDefinitionConstructException {
		try {
			return Integer.parseInt(argValue.trim());
		} catch (NumberFormatException e) {
			throw invalidRow(argRowKey);
		}
	}

	private int getFeatureId(String argRowKey, String argValue) throws ProductDefinitionConstructException {
		int featureID = getRowNumber(argRowKey, argValue);
		// Zero and negative ids fail the row even though they parse.
		if (featureID <= 0) {
			throw invalidRow(argRowKey);
		}
		return featureID;
	}

	private String getFeatureVersion(String argRowKey, String argValue) throws ProductDefinitionConstructException {
		// The version is kept as text; only emptiness is checked, so "1.0" and "1.00" are
		// different versions.
		if (argValue.isEmpty()) {
			throw invalidRow(argRowKey);
		}
		return argValue;
	}

	/** The feature of the feature table that the first two fields (id, version) of a row name. */
	private Feature getDefinedFeature(Map<Feature, Feature> argFeatures, String argRowKey, String[] argFields)
			throws ProductDefinitionConstructException {
		// The lookup carries only id and version, the fields by which getFeatures stores its
		// features.
		Feature lookup = new Feature();
		lookup.setFeatureID(getFeatureId(argRowKey, argFields[0]));
		lookup.setFeatureVersion(getFeatureVersion(argRowKey, argFields[1]));
		Feature feature = argFeatures.get(lookup);
		if (feature == null) {
			throw new ProductDefinitionConstructException(PDF_CONSTRUCTION_FAILED,
					MESSAGES.getFormattedMessage(EXCEPTION_UNKNOWN_FEATURE, argRowKey, lookup.toString()));
		}
		return feature;
	}

	private ProductDefinitionConstructException invalidRow(String argRowKey) {
		// The message shows the raw value from the map, untrimmed, or null when the key is absent.
		return new ProductDefinitionConstructException(PDF_CONSTRUCTION_FAILED,
				MESSAGES.getFormattedMessage(EXCEPTION_INVALID_ROW, argRowKey, m_productDefinitionMap.get(argRowKey)));
	}
}
