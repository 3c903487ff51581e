package com.hp.autopassj.core.pdf;

/**
 * Tag and property names read from product definitions. Changing a value changes the name that
 * gets looked up, not only the Java identifier. Some constants share a value (CURRENT_VERSION and
 * CURRENT_VERSION_GS are both "CurrentVersion"), so either one finds the same entry.
 */
public class ProductDefinitionConstants {
	/**
	 * Product definition constant representing PDF
	 **/
	public static final String PDF = "PDF";
	/**
	 * Product definition constant representing CurrentVersion
	 **/
	public static final String CURRENT_VERSION = "CurrentVersion";
	/**
	 * Product definition constant representing ID
	 **/
	public static final String ID = "ID";
	/**
	 * Product definition constant representing Bundle
	 **/
	public static final String BUNDLE = "Bundle";
	/**
	 * Product definition constant representing ProductType
	 **/
	public static final String PROD_TYPE = "ProductType";
	/**
	 * Product definition constant representing GS
	 **/
	public static final String GS = "GS";
	/**
	 * Product definition constant representing ProductCode
	 **/
	public static final String PRODUCT_CODE = "ProductCode";
	/**
	 * Product definition constant representing ProductDescription
	 **/
	public static final String PRODUCT_DESC = "ProductDescription";
	/**
	 * Product definition constant representing CurrentVersion
	 **/
	public static final String CURRENT_VERSION_GS = "CurrentVersion";
	/**
	 * Product definition constant representing PlatformsSupported
	 **/
	public static final String PLATFORMS_SUPPORTED = "PlatformsSupported";
	/**
	 * Product definition constant representing DefaultLanguageCode
	 **/
	public static final String DEFAULT_LANGUAGE_CODE = "DefaultLanguageCode";
	/**
	 * Product definition constant representing DefaultCountryCode
	 **/
	public static final String DEFAULT_COUNTRY_CODE = "DefaultCountryCode";
	/**
	 * Product definition constant representing LocaleSupported
	 **/
	public static final String LOCALE_SUPPORTED = "LocaleSupported";
	/**
	 * Product definition constant representing LanguageCode
	 **/
	public static final String LANGUAGE_CODE = "LanguageCode";
	/**
	 * Product definition constant representing CountryCode
	 **/
	public static final String COUNTRY_CODE = "CountryCode";
	/**
	 * Product definition constant representing NodeType
	 **/
	public static final String NODE_TYPE = "NodeType";
	/**
	 * Product definition constant representing CloudBYOL
	 **/
	public static final String CLOUD_BYOL = "CloudBYOL";
	/**
	 * Product definition constant representing CloudPreDefined
	 **/
	public static final String CLOUD_PREDEFINED = "CloudPreDefined";
	/**
	 * Product definition constant representing CloudSaaS
	 **/
	public static final String CLOUD_SAAS = "CloudSaaS";
	/**
	 * Product definition constant representing ClusteringAllowed
	 **/
	public static final String CLUSTERING_ALLOWED = "ClusteringAllowed";
	/**
	 * Product definition constant representing CommuterDays
	 **/
	public static final String PD_COMMUTER_DAYS = "CommuterDays";
	/**
	 * Product definition constant representing blSign
	 **/
	public static final String BL_SIGN = "blSign";
	/**
	 * Product definition constant representing EntitlementRequiredIndicator
	 **/
	public static final String ENTITLEMENT_REQUIRED_INDICATOR = "EntitlementRequiredIndicator";
	/**
	 * Product definition constant representing SoftwareCreator
	 **/
	public static final String SOFTWARE_CREATOR = "SoftwareCreator";
	/**
	 * Product definition constant representing SoftwareLicensor
	 **/
	public static final String SOFTWARE_LICENSOR = "SoftwareLicensor";
	/**
	 * Product definition constant representing SoftwareID
	 **/
	public static final String SOFTWARE_ID = "SoftwareID";
	/**
	 * Product definition constant representing TagCreator
	 **/
	public static final String TAG_CREATOR = "TagCreator";
	/**
	 * Product definition constant representing ProductFamily
	 **/
	public static final String PRODUCT_FAMILY = "ProductFamily";
	/**
	 * Product definition constant representing ProductFamilyVersion
	 **/
	public static final String PRODUCT_FAMILY_VERSION = "ProductFamilyVersion";
	/**
	 * Product definition constant representing NodeTypeValidation
	 **/
	public static final String NODE_TYPE_VALIDATION = "NodeTypeValidation";
	/**
	 * Product definition constant representing GS:IO
	 **/
	public static final String GS_IO = "GS:IO";
	/**
	 * Product definition constant representing IOAllowed
	 **/
	public static final String GS_IO_ALLOWED = "IOAllowed";
	/**
	 * Product definition constant representing Duration
	 **/
	public static final String GS_IO_DURATION = "Duration";
	/**
	 * Product definition constant representing FirstUse
	 **/
	public static final String GS_IO_FIRST_USE = "FirstUse";
	/**
	 * Product definition constant representing Passwords
	 **/
	public static final String GS_IO_PASSWORDS = "Passwords";
	/**
	 * Product definition constant representing Features
	 **/
	public static final String GS_IO_FEATURES = "Features";
	/**
	 * Product definition constant representing ImplicitFeature
	 **/
	public static final String GS_IO_IMPLICT_FEATURES = "ImplicitFeature";
	/**
	 * Product definition constant representing ExplicitFeature
	 **/
	public static final String GS_IO_EXPLICT_FEATURES = "ExplicitFeature";
	/**
	 * Product definition constant representing ObsoleteFeatures
	 **/
	public static final String GS_IO_OBSOLETE_FEATURES = "ObsoleteFeatures";
	/**
	 * Product definition constant representing NotIOFeatures
	 **/
	public static final String GS_IO_NOT_IO_FEATURES = "NotIOFeatures";
	/**
	 * Product definition constant representing GS:IP
	 **/
	public static final String GS_IP = "GS:IP";
	/**
	 * Product definition constant representing Filter
	 **/
	public static final String GS_IP_FILTER = "Filter";
	/**
	 * Product definition constant representing IPV4
	 **/
	public static final String IPV4 = "IPv4";
	/**
	 * Product definition constant representing IPV6
	 **/
	public static final String IPV6 = "IPv6";
	/**
	 * Product definition constant representing LOOPBACK
	 **/
	public static final String GS_IP_FILTER_LOOPBACK = "LOOPBACK";
	/**
	 * Product definition constant representing MULTICAST
	 **/
	public static final String GS_IP_FILTER_MULTICAST = "MULTICAST";
	/**
	 * Product definition constant representing SITELOCAL
	 **/
	public static final String GS_IP_FILTER_SITELOCAL = "SITELOCAL";
	/**
	 * Product definition constant representing LINKLOCAL
	 **/
	public static final String GS_IP_FILTER_LINKLOCAL = "LINKLOCAL";
	/**
	 * Product definition constant representing ServerLockType
	 **/
	public static final String SERVER_LOCK_TYPE = "ServerLockType";
	/**
	 * Product definition constant representing ServerLockTypeValidation
	 **/
	public static final String SERVER_LOCK_TYPE_VALIDATION = "ServerLockTypeValidation";
	/**
	 * Product definition constant representing ConcurrentExpiryTime
	 **/
	public static final String CONCURRENT_EXPIRY_TIME = "ConcurrentExpiryTime";
	/**
	 * Product definition constant representing FT
	 **/
	public static final String FEATURE_TABLE = "FT";
	/**
	 * Product definition constant representing RT
	 **/
	public static final String RULE_TABLE = "RT";
	/**
	 * Product definition constant representing Count
	 **/
	public static final String COUNT = "Count";

	/**
	 * Plain string values with no Javadoc. Unlike most of the constants above them, they are not
	 * all tag names.
	 */
	public static final String PDF_OEM = "OEM";
	/**
	 * A Java charset name for UTF-16 big-endian with a byte-order mark. It is accepted wherever
	 * String or Charset takes a charset name, and an unsupported spelling here fails at runtime,
	 * not at compile time.
	 */
	public static final String PDF_DECODE_TECH = "UnicodeBig";
	/**
	 * Separator characters as one-character strings. The identifier is spelled DELIMETER. This
	 * comma is not the same as ProductDefinitionStore's private '_' DELIMITER, which is a char.
	 */
	public static final String DELIMETER = ",";
	public static final String SEMI_COLON = ";";
	public static final String COLON = ":";
	public static final String TILDE = "~";
	/**
	 * Denotes that the product enabling software implements subscription
	 * mechanism for consumption.
	 **/
	public static final String GS_SUBSCRIPTION_ENABLED = "SubscriptionEnabled";
	/**
	 * Product definition constant representing FLT
	 **/
	public static final String FLT_SECTION = "FLT";

	/**
	 * Overage and post-paid names. They follow the same exact-spelling rule as the tags above, so
	 * a change in case or spelling gives a different name.
	 */
	public static final String SUB_NODE_TYPE = "SubNodeType";

	public static final String OVERAGE_ALLOWED = "OverageAllowed";

	public static final String OVERAGE_PERCENTAGE = "OveragePercentage";

	public static final String OVERAGE_THRESHOLD = "OverageThreshold";

	public static final String POSTPAIDMODEL_ALLOWED = "PostPaidModelAllowed";

	/**
	 * Unlike its neighbours, the name does not call this a tag, and it is spelled as a word rather
	 * than a number.
	 */
	public static final String INFINITE_OVERAGE = "Infinite";

	/**
	 * Product definition constant representing FPT
	 **/
	public static final String FEATURE_PROPERTY_TABLE = "FPT";

	/**
	 * The Property tag name of a Product Definition which keeps the decision to
	 * make the license immediately consumptive even without an active session
	 * present.
	 */
	public static final String ENABLE_SYSTEM_CLOCK_EXPIRATION_LIVE_CONCURRENT = "AP_ENABLE_SYSTEM_CLOCK_EXPIRATION_LIVE_CONCURRENT";
	/**
	 * Property to set the time by which Live session allocation of Concurrent
	 * licenses should be delayed
	 */
	public static final String CONCURRENT_CONSUMPTION_EXPIRY_MINS = "AP_CONCURRENT_CONSUMPTION_EXPIRY_MINS";

	/**
	 * Property to set the time by which Live session allocation of Concurrent
	 * licenses should be delayed
	 */
	public static final String CONCURRENT_CONSUMPTION_EXPIRY_MINS_STRING = "AP_CONCURRENT_CONSUMPTION_EXPIRY_MINS_STRING";
	/**
	 * The Property tag name of a Product Definition which keeps the decision
	 * whether the license is Named User.
	 */
	public static final String ENABLE_SYSTEM_IS_NAMED_USER = "AP_ENABLE_SYSTEM_IS_NAMED_USER";
	/**
	 * The Property tag name of a Product Definition which keeps the decision to
	 * make the license Token based or Feature based license.
	 */
	public static final String TOKEN_FEATURE = "AP_TOKEN_FEATURE";

	/**
	 * Carries the AP_ prefix shared by the other property names in this group, so it belongs with
	 * them and not with the plain tag names.
	 */
	public static final String FCM_EXTENSION = "AP_FCM_EXTENSION";

	public static final String FEATURE_GROUP = "AP_FEATURE_GROUP";

	/**
	 * Property to identify the License capacity threshold.
	 */
	public static final String CAPACITY_THRESHOLD = "AP_CAPACITY_THRESHOLD";

	/**
	 * Property to identify the AssessmentTemplate ID\CodeName in LS.
	 */
	public static final String REPORT_TEMPLATE_ID = "LS_REPORT_TEMPLATE_ID";
	/**
	 * Property to identify the AssessmentTemplate ID\CodeName and Questionnaire IDs in LS.
	 */
	public static final String QUESTION_IDS = "QuestionIds";

	/**
	 * Enum which specifies the different types of Product Definitions used
	 */
	public enum ProductDefinitionMode {
		/**
		 * The constant names are also their name() and valueOf() spellings. Renaming one changes
		 * the text it parses from and prints as. Modes reach
		 * ProductDefinitionStore.addProductDefinition as a String, not as this enum.
		 */
		TEXT, XML, DB;
	}

	/**
	 * Production.
	 */
	public static final String LIC_KEY_ENV_P = "Production";

	/**
	 * Hot standby env.
	 */
	public static final String LIC_KEY_ENV_H = "Hot standby";

	/**
	 * Cold standby env.
	 */
	public static final String LIC_KEY_ENV_C = "Cold standby";

	/**
	 * Development env.
	 */
	public static final String LIC_KEY_ENV_D = "Dev";

	/**
	 * Testing-1 Env.
	 */
	public static final String LIC_KEY_ENV_T1 = "Test1";

	/**
	 * Testing-2 Env.
	 */
	public static final String LIC_KEY_ENV_T2 = "Test2";

	/**
	 * Testing-3 Env.
	 */
	public static final String LIC_KEY_ENV_T3 = "Test3";

	/** PUID Tag name. */
	public static final String PUID = "PUID";

	/**ReservationConfiguration tag name. */
	public static final String RESERVATION_CONFIGURATION = "ReservationConfiguration";

	/**AllowImplicitOperations tag name. */
	public static final String ALLOW_IMPLICIT_OPERATIONS = "AllowImplicitOperations";

}
