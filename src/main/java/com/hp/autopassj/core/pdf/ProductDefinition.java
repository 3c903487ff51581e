/*
 * Holds the values of a product definition, filled through setters and read through getters.
 * Scalar fields keep whatever the setter was given, null or 0 included. Every list and the rule
 * map starts as an empty collection, and each collection setter swaps a null argument for a fresh
 * empty one. Collections are stored and handed out by reference, never copied, so a caller that
 * passes or reads one shares it with this object. getUniqueProductDefinitionKey is the only method
 * that derives a value from the others.
 */
package com.hp.autopassj.core.pdf;

import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.Rule;
import com.hp.autopassj.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The product definition: the product and product definition identity, the product options and
 * the features and rules of the product, as read from a product definition file (see
 * com.hp.autopassj.core.pdf.loader.TextProductDefinitionLoader for the key of each value).
 * List values are never null: an absent list is empty.
 */
public class ProductDefinition {
	/** Product definition id (PDF:ID). */
	private String m_pdfId;
	/** Product definition version (PDF:CurrentVersion). */
	private float m_pdfCurrentVersion;
	/** Whether the product definition is a bundle (PDF:Bundle). */
	private boolean m_pdfBundled;
	/** Whether the product type is OEM (PDF:ProductType). */
	private boolean m_productTypeOEM;
	/** Product family (GS:ProductFamily). */
	private String m_productFamily;
	/** Product family version (GS:ProductFamilyVersion). */
	private String m_productFamilyVersion;
	/** Product code (GS:ProductCode). */
	private String m_productCode;
	/** Product description (GS:ProductDescription). */
	private String m_productDescription;
	/** Product current version as written (GS:CurrentVersion). */
	private String m_productCurrentVersionStr;
	/** Product version (GS:CurrentVersion). */
	private String m_productVersion;
	/** Supported platforms (GS:PlatformsSupported). */
	private List<String> m_platformsSupported = new ArrayList<String>();
	/** Default language code (GS:DefaultLanguageCode). */
	private String m_defaultLanguageCode;
	/** Default country code (GS:DefaultCountryCode). */
	private String m_defaultCountryCode;
	/** Supported locales (GS:LocaleSupported). */
	private List<Locale> m_localesSupported = new ArrayList<Locale>();
	/** Node (lock) type (GS:NodeType). */
	private String m_nodeType;
	/** Whether the node type is validated (GS:NodeTypeValidation). */
	private boolean m_nodeTypeValidation;
	/** Sub node type of the node type (GS:SubNodeType). */
	private String m_subNodeType;
	/** Cloud BYOL lock types (GS:CloudBYOL). */
	private List<String> m_cloudBYOLLockTypes = new ArrayList<String>();
	/** Cloud predefined lock types (GS:CloudPreDefined). */
	private List<String> m_cloudPredfinedLockTypes = new ArrayList<String>();
	/** Cloud SaaS lock types (GS:CloudSaaS). */
	private List<String> m_cloudSaaSLockTypes = new ArrayList<String>();
	/** Whether clustering is allowed (GS:ClusteringAllowed). */
	private boolean m_clusteringAllowed;
	/** Blacklist signature (GS:blSign). */
	private String m_blSign;
	/** Whether an entitlement is required (GS:EntitlementRequiredIndicator). */
	private boolean m_entitlementRerquiredIndicator;
	/** Software creator (GS:SoftwareCreator). */
	private String m_softwareCreator;
	/** Software licensor (GS:SoftwareLicensor). */
	private String m_softwareLicensor;
	/** Software id (GS:SoftwareID). */
	private String m_softwareId;
	/** Tag creator (GS:TagCreator). */
	private String m_tagCreator;
	/** Questionnaire ids (GS:QuestionIds). */
	private String m_questionIds;
	/** Default overage percentage of the product, a number or "Infinite" (GS:OveragePercentage). */
	private String m_overagePercentage;
	/** Whether the post-paid model is allowed (GS:PostPaidModelAllowed). */
	private boolean m_postPaidModelAllowed;
	/** Whether instant-on is allowed (GS:IO:IOAllowed). */
	private boolean m_ioAllowed;
	/** Whether subscription is enabled (GS:SubscriptionEnabled). */
	private boolean m_subscriptionEnabled;
	/** Instant-on duration in days (GS:IO:Duration). */
	private int m_ioDuration;
	/** Whether instant-on starts at first use (GS:IO:FirstUse). */
	private boolean m_ioFirstUse;
	/** Instant-on passwords (GS:IO:Passwords). */
	private List<String> m_ioPasswords = new ArrayList<String>();
	/** Instant-on features, "id:version" (GS:IO:Features). */
	private List<String> m_ioFeatures = new ArrayList<String>();
	/** Obsolete instant-on features, "id:version" (GS:IO:ObsoleteFeatures). */
	private List<String> m_ioObsoleteFeatures = new ArrayList<String>();
	/** Instant-on implicit feature, "id:version" (GS:IO:ImplicitFeature). */
	private String m_ioImplicitFeature;
	/** Features excluded from instant-on, "id:version" (GS:IO:NotIOFeatures). */
	private List<String> m_ioNotIOFeatures = new ArrayList<String>();
	/** IPv4 address filters (GS:IP:Filter:IPv4). */
	private List<String> m_ipv4Filters = new ArrayList<String>();
	/** IPv6 address filters (GS:IP:Filter:IPv6). */
	private List<String> m_ipv6Filters = new ArrayList<String>();
	/** All features of the product (FT section). */
	private List<Feature> m_features = new ArrayList<Feature>();
	/** Commuter days of the product (GS:CommuterDays). */
	private int m_commuterNoDaysPerPDF;
	/** Server lock types (GS:ServerLockType). */
	private List<String> m_serverLockType = new ArrayList<String>();
	/** Whether the server lock type is validated (GS:ServerLockTypeValidation). */
	private boolean m_serverLockTypeValidation;
	/** Concurrent expiry time in minutes (GS:ConcurrentExpiryTime). */
	private int m_concurrentExpiryTime;
	/** Rules by implicit feature id (RT section). */
	private HashMap<Integer, List<Rule>> m_rules = new HashMap<Integer, List<Rule>>();
	/** Explicit features named by a capacity rule. */
	private List<Feature> m_capacityFeatures = new ArrayList<Feature>();
	/** Explicit features named by no capacity rule. */
	private List<Feature> m_onOffFeatures = new ArrayList<Feature>();
	/** Product unique id (GS:PUID). */
	private String m_uniqueProductIdentifier;
	/** Reservation configuration (GS:ReservationConfiguration). */
	private String m_reservationConfiguration;
	/** Whether implicit operations are allowed (GS:AllowImplicitOperations). */
	private boolean m_implicitOperationsAllowed;
	/** Report template id (GS:LS_REPORT_TEMPLATE_ID). */
	private String m_reportTemplateId;

	/**
	 * Creates an empty product definition.
	 */
	public ProductDefinition() {
	}
	/**
	 * Null until setPdfId is called; getUniqueProductDefinitionKey then writes it as the text null
	 * in the composed key.
	 */
	public String getPdfId() {
		return m_pdfId;
	}

	public void setPdfId(String argPdfId) {
		m_pdfId = argPdfId;
	}

	/**
	 * A float, so a version stored as 1.10f reads back as 1.1, and that shorter text is what goes
	 * into the composed key.
	 */
	public float getPdfCurrentVersion() {
		return m_pdfCurrentVersion;
	}

	/**
	 * Any float is accepted, 0, negative or NaN included; nothing here checks the range.
	 */
	public void setPdfCurrentVersion(float argPdfCurrentVersion) {
		m_pdfCurrentVersion = argPdfCurrentVersion;
	}

	public void setPdfBundled(boolean argPdfBundled) {
		m_pdfBundled = argPdfBundled;
	}

	/**
	 * Only whether the type is OEM is kept; the product type text itself is not stored.
	 */
	public void setProductTypeOEM(boolean argProductTypeOEM) {
		m_productTypeOEM = argProductTypeOEM;
	}

	public void setProductFamily(String argProductFamily) {
		m_productFamily = argProductFamily;
	}

	public void setProductFamilyVersion(String argProductFamilyVersion) {
		m_productFamilyVersion = argProductFamilyVersion;
	}

	/**
	 * Part of the composed key, so changing it after a key was taken gives a different key from
	 * then on.
	 */
	public String getProductCode() {
		return m_productCode;
	}

	public void setProductCode(String argProductCode) {
		m_productCode = argProductCode;
	}

	public String getProductDescription() {
		return m_productDescription;
	}

	public void setProductDescription(String argProductDescription) {
		m_productDescription = argProductDescription;
	}

	/**
	 * The version text as written is kept next to m_productVersion; the two are set separately,
	 * and nothing here keeps them equal.
	 */
	public String getProductCurrentVersionStr() {
		return m_productCurrentVersionStr;
	}

	public void setProductCurrentVersionStr(String argProductCurrentVersionStr) {
		m_productCurrentVersionStr = argProductCurrentVersionStr;
	}

	/**
	 * This value, not the text from getProductCurrentVersionStr, forms the last part of the
	 * composed key.
	 */
	public String getProductVersion() {
		return m_productVersion;
	}

	public void setProductVersion(String argProductVersion) {
		m_productVersion = argProductVersion;
	}

	public void setPlatformsSupported(List<String> argPlatformsSupported) {
		// The given list is kept by reference, so the caller's later changes show here; only null
		// is replaced, by a new empty list.
		m_platformsSupported = (argPlatformsSupported == null) ? new ArrayList<String>() : argPlatformsSupported;
	}

	public void setDefaultLanguageCode(String argDefaultLanguageCode) {
		m_defaultLanguageCode = argDefaultLanguageCode;
	}

	public void setDefaultCountryCode(String argDefaultCountryCode) {
		m_defaultCountryCode = argDefaultCountryCode;
	}

	public void setLocalesSupported(List<Locale> argLocalesSupported) {
		// Same null rule as the other list setters; the locales are neither copied nor checked for
		// duplicates.
		m_localesSupported = (argLocalesSupported == null) ? new ArrayList<Locale>() : argLocalesSupported;
	}

	/**
	 * Returned as set, possibly null; the sub node type is stored on its own and is not derived
	 * from it.
	 */
	public String getNodeType() {
		return m_nodeType;
	}

	public void setNodeType(String argNodeType) {
		m_nodeType = argNodeType;
	}

	public void setNodeTypeValidation(boolean argNodeTypeValidation) {
		m_nodeTypeValidation = argNodeTypeValidation;
	}

	public void setSubNodeType(String argSubNodeType) {
		m_subNodeType = argSubNodeType;
	}

	public void setCloudBYOLLockTypes(List<String> argCloudBYOLLockTypes) {
		// Each of the three cloud lock type lists is replaced on its own; setting one leaves the
		// other two untouched.
		m_cloudBYOLLockTypes = (argCloudBYOLLockTypes == null) ? new ArrayList<String>() : argCloudBYOLLockTypes;
	}

	public void setCloudPredfinedLockTypes(List<String> argCloudPredfinedLockTypes) {
		m_cloudPredfinedLockTypes = (argCloudPredfinedLockTypes == null) ? new ArrayList<String>() : argCloudPredfinedLockTypes;
	}

	public void setCloudSaaSLockTypes(List<String> argCloudSaaSLockTypes) {
		m_cloudSaaSLockTypes = (argCloudSaaSLockTypes == null) ? new ArrayList<String>() : argCloudSaaSLockTypes;
	}

	public void setClusteringAllowed(boolean argClusteringAllowed) {
		m_clusteringAllowed = argClusteringAllowed;
	}

	/**
	 * The signature text is kept exactly as given; nothing in this class checks it.
	 */
	public String getBlSign() {
		return m_blSign;
	}

	public void setBlSign(String argBlSign) {
		m_blSign = argBlSign;
	}

	public void setEntitlementRerquiredIndicator(boolean argEntitlementRerquiredIndicator) {
		m_entitlementRerquiredIndicator = argEntitlementRerquiredIndicator;
	}

	public void setSoftwareCreator(String argSoftwareCreator) {
		m_softwareCreator = argSoftwareCreator;
	}

	public void setSoftwareLicensor(String argSoftwareLicensor) {
		m_softwareLicensor = argSoftwareLicensor;
	}

	public void setSoftwareId(String argSoftwareId) {
		m_softwareId = argSoftwareId;
	}

	public void setTagCreator(String argTagCreator) {
		m_tagCreator = argTagCreator;
	}

	public void setQuestionIds(String argQuestionIds) {
		m_questionIds = argQuestionIds;
	}

	/**
	 * A String because it may hold the word Infinite as well as a number; nothing here parses it,
	 * and it is null when never set.
	 */
	public String getOveragePercentage() {
		return m_overagePercentage;
	}

	public void setOveragePercentage(String argOveragePercentage) {
		m_overagePercentage = argOveragePercentage;
	}

	public void setPostPaidModelAllowed(boolean argPostPaidModelAllowed) {
		m_postPaidModelAllowed = argPostPaidModelAllowed;
	}

	/**
	 * Reports only the allowed flag; the duration, first-use flag and instant-on feature lists are
	 * stored separately and are not consulted.
	 */
	public boolean isIOAllowed() {
		return m_ioAllowed;
	}

	public void setIOAllowed(boolean argIOAllowed) {
		m_ioAllowed = argIOAllowed;
	}

	public void setSubscriptionEnabled(boolean argSubscriptionEnabled) {
		m_subscriptionEnabled = argSubscriptionEnabled;
	}

	/**
	 * Days as an int: 0 when never set, and negative values are not rejected.
	 */
	public void setIODuration(int argIODuration) {
		m_ioDuration = argIODuration;
	}

	public void setIOFirstUse(boolean argIOFirstUse) {
		m_ioFirstUse = argIOFirstUse;
	}

	/**
	 * Returns the stored list itself, so adding or removing passwords through it changes this
	 * definition.
	 */
	public List<String> getIOPasswords() {
		return m_ioPasswords;
	}

	public void setIOPasswords(List<String> argIOPasswords) {
		// A null argument resets the passwords to an empty list rather than keeping the previous
		// ones.
		m_ioPasswords = (argIOPasswords == null) ? new ArrayList<String>() : argIOPasswords;
	}

	public void setIOFeatures(List<String> argIOFeatures) {
		m_ioFeatures = (argIOFeatures == null) ? new ArrayList<String>() : argIOFeatures;
	}

	public void setIOObsoleteFeatures(List<String> argIOObsoleteFeatures) {
		m_ioObsoleteFeatures = (argIOObsoleteFeatures == null) ? new ArrayList<String>() : argIOObsoleteFeatures;
	}

	public void setIOImplicitFeature(String argIOImplicitFeature) {
		m_ioImplicitFeature = argIOImplicitFeature;
	}

	public void setIONotIOFeatures(List<String> argIONotIOFeatures) {
		m_ioNotIOFeatures = (argIONotIOFeatures == null) ? new ArrayList<String>() : argIONotIOFeatures;
	}

	public void setIpv4Filters(List<String> argIpv4Filters) {
		m_ipv4Filters = (argIpv4Filters == null) ? new ArrayList<String>() : argIpv4Filters;
	}

	public void setIpv6Filters(List<String> argIpv6Filters) {
		m_ipv6Filters = (argIpv6Filters == null) ? new ArrayList<String>() : argIpv6Filters;
	}

	/**
	 * The live list of all features. The capacity and on/off lists are set on their own and are
	 * not recomputed when this list changes.
	 */
	public List<Feature> getFeatures() {
		return m_features;
	}

	public void setFeatures(List<Feature> argFeatures) {
		// Replacing the features does not touch the capacity and on/off lists, so set those again
		// when they have to match.
		m_features = (argFeatures == null) ? new ArrayList<Feature>() : argFeatures;
	}

	public void setCommuterNoDaysPerPDF(int argCommuterNoDaysPerPDF) {
		m_commuterNoDaysPerPDF = argCommuterNoDaysPerPDF;
	}

	/**
	 * The live list, never null; it is empty when no server lock type was set.
	 */
	public List<String> getServerLockType() {
		return m_serverLockType;
	}

	public void setServerLockType(List<String> argServerLockType) {
		m_serverLockType = (argServerLockType == null) ? new ArrayList<String>() : argServerLockType;
	}

	public void setServerLockTypeValidation(boolean argServerLockTypeValidation) {
		m_serverLockTypeValidation = argServerLockTypeValidation;
	}

	/**
	 * Minutes, and 0 when never set.
	 */
	public int getConcurrentExpiryTime() {
		return m_concurrentExpiryTime;
	}

	public void setConcurrentExpiryTime(int argConcurrentExpiryTime) {
		m_concurrentExpiryTime = argConcurrentExpiryTime;
	}

	/**
	 * Returns the map itself, typed as HashMap; entries added through it, keyed by implicit
	 * feature id, become part of this definition.
	 */
	public HashMap<Integer, List<Rule>> getRules() {
		return m_rules;
	}

	public void setRules(HashMap<Integer, List<Rule>> argRules) {
		// A null map is swapped for a new empty one, so getRules never returns null.
		m_rules = (argRules == null) ? new HashMap<Integer, List<Rule>>() : argRules;
	}

	public void setCapacityFeatures(List<Feature> argCapacityFeatures) {
		// Kept apart from m_features; nothing here checks that the capacity and on/off lists
		// together match it or that they do not overlap.
		m_capacityFeatures = (argCapacityFeatures == null) ? new ArrayList<Feature>() : argCapacityFeatures;
	}

	public void setOnOffFeatures(List<Feature> argOnOffFeatures) {
		m_onOffFeatures = (argOnOffFeatures == null) ? new ArrayList<Feature>() : argOnOffFeatures;
	}

	/**
	 * A value that is not blank here takes the place of the composed key in
	 * getUniqueProductDefinitionKey.
	 */
	public void setUniqueProductIdentifier(String argUniqueProductIdentifier) {
		m_uniqueProductIdentifier = argUniqueProductIdentifier;
	}

	public void setReservationConfiguration(String argReservationConfiguration) {
		m_reservationConfiguration = argReservationConfiguration;
	}

	public void setImplicitOperationsAllowed(boolean argImplicitOperationsAllowed) {
		m_implicitOperationsAllowed = argImplicitOperationsAllowed;
	}

	public void setReportTemplateId(String argReportTemplateId) {
		m_reportTemplateId = argReportTemplateId;
	}

	/**
	 * The key that identifies this product definition to a license server: the product unique id
	 * (GS:PUID) when the product definition gives one, else
	 * pdfId_pdfCurrentVersion_productCode_productVersion, e.g. "P1_1.0_ABC_2.0".
	 *
	 * @return the unique product definition key
	 */
	public String getUniqueProductDefinitionKey() {
		// The PUID is returned exactly as stored, without trimming, whenever
		// StringUtils.isNullOrWhitespace does not reject it.
		if (!StringUtils.isNullOrWhitespace(m_uniqueProductIdentifier)) {
			return m_uniqueProductIdentifier;
		}
		// String concatenation renders a null part as the text null and the float through
		// Float.toString. Id P1, version 1.0f, code ABC and product version 2.0 give
		// P1_1.0_ABC_2.0. With version 1.5f and no product code, the result is P1_1.5_null_2.0,
		// and a version as large as 1.0E7 keeps that exponent form.
		return m_pdfId + "_" + m_pdfCurrentVersion + "_" + m_productCode + "_" + m_productVersion;
	}
}
