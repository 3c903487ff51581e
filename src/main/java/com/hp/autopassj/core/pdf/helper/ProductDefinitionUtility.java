/*
 * Answers questions about a product definition by scanning its feature list again on each call;
 * nothing is kept between calls. Every public method starts from getFeatures, which turns a null
 * definition or a null feature list into an empty list. With an empty list the loops run zero
 * times, so code inside a loop only ever uses a non-null definition. Each call returns a new
 * collection, filled in product definition order where the collection type keeps order.
 */
package com.hp.autopassj.core.pdf.helper;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionConstants;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Look-ups over the features of a product definition. Every method accepts a null product
 * definition and then finds nothing.
 */
public final class ProductDefinitionUtility {

	/**
	 * The message source and logger are used only for the invalid overage percentage warning.
	 */
	private static final Package PACKAGE = ProductDefinitionUtility.class.getPackage();
	private static final String CLASS = ProductDefinitionUtility.class.getName();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	private static final Logger LOG = Logger.getLogger(CLASS);

	/** Overage percentage given for an "Infinite" overage. */
	private static final int INFINITE_OVERAGE_PERCENTAGE = -1;

	private ProductDefinitionUtility() {
	}

	/**
	 * @param argProductDefinition the product definition
	 * @return the versions of the explicit features by feature id, empty when there is none
	 */
	public static HashMap<Integer, ArrayList<String>> getExplicitFeaturesList(ProductDefinition argProductDefinition) {
		HashMap<Integer, ArrayList<String>> explicitFeatures = new HashMap<Integer, ArrayList<String>>();
		for (Feature feature : getFeatures(argProductDefinition)) {
			if (feature.isExplicit()) {
				// Versions are grouped under their id, so id 100 with "1.0" and "2.0" gives 100 ->
				// ["1.0", "2.0"]; a repeated version is listed twice.
				ArrayList<String> versions = explicitFeatures.get(feature.getFeatureID());
				if (versions == null) {
					versions = new ArrayList<String>();
					explicitFeatures.put(feature.getFeatureID(), versions);
				}
				versions.add(feature.getFeatureVersion());
			}
		}
		return explicitFeatures;
	}

	/**
	 * The explicit floating features: explicit features that the floating feature table (FLT) gives
	 * a license model.
	 *
	 * @param argProductDefinition the product definition, may be null
	 * @return the features, empty when there is none or the product definition is null
	 */
	public static HashSet<com.hp.autopassj.cryptolib.core.Feature> getExplicitFloatingFeature(
			ProductDefinition argProductDefinition) {
		HashSet<com.hp.autopassj.cryptolib.core.Feature> floatingFeatures = new HashSet<com.hp.autopassj.cryptolib.core.Feature>();
		for (Feature feature : getFeatures(argProductDefinition)) {
			// Only a non-zero license model counts as floating; implicit features are skipped even
			// when they have a model.
			if (feature.isExplicit() && feature.getLicenseModel() != 0) {
				floatingFeatures.add(new com.hp.autopassj.cryptolib.core.Feature(feature.getFeatureID(),
						feature.getFeatureVersion()));
			}
		}
		return floatingFeatures;
	}

	/**
	 * @param argProductDefinition the product definition
	 * @param argFeatureID         feature id
	 * @param argFeatureVersion    feature version
	 * @return the feature of that id and version, or null when the product definition has none
	 */
	public static Feature getFeature(ProductDefinition argProductDefinition, int argFeatureID, String argFeatureVersion) {
		for (Feature feature : getFeatures(argProductDefinition)) {
			// A feature with a null version is never returned, even when the requested version is
			// null too.
			if (feature.getFeatureID() == argFeatureID && feature.getFeatureVersion() != null
					&& feature.getFeatureVersion().equals(argFeatureVersion)) {
				return feature;
			}
		}
		return null;
	}

	/**
	 * @param argProductDefinition the product definition
	 * @param argFeatureID         feature id
	 * @param argFeatureVersion    feature version
	 * @return the feature group (feature property AP_FEATURE_GROUP) of the feature, or null when the
	 *         feature is unknown or has no group
	 */
	public static String getFeatureGroup(ProductDefinition argProductDefinition, int argFeatureID,
			String argFeatureVersion) {
		Feature feature = getFeature(argProductDefinition, argFeatureID, argFeatureVersion);
		return (feature == null) ? null : feature.getFeatureProperty(ProductDefinitionConstants.FEATURE_GROUP);
	}

	/**
	 * The implicit features. An implicit feature that no rule of the rule table enables (no rule is
	 * kept under its id) is a dummy feature: it is listed only when asked for.
	 *
	 * @param argProductDefinition  the product definition
	 * @param argIncludeDummyFeature true to list the dummy features as well
	 * @return the implicit features in product definition order
	 */
	public static List<Feature> getImplicitFeaturesList(ProductDefinition argProductDefinition,
			boolean argIncludeDummyFeature) {
		List<Feature> implicitFeatures = new ArrayList<Feature>();
		for (Feature feature : getFeatures(argProductDefinition)) {
			// A feature counts as enabled when the rule map has a key equal to its id; the
			// definition is only used here, inside a loop that never runs for a null definition.
			if (!feature.isExplicit() && (argIncludeDummyFeature
					|| argProductDefinition.getRules().containsKey(feature.getFeatureID()))) {
				implicitFeatures.add(feature);
			}
		}
		return implicitFeatures;
	}

	/**
	 * The overage percentage of each feature that allows overage (feature property OverageAllowed
	 * true). The percentage is the feature's property OveragePercentage, else the product's
	 * GS:OveragePercentage; "Infinite" gives -1. A feature that allows overage without any readable
	 * percentage is left out.
	 *
	 * @param argProductDefinition the product definition
	 * @return the overage percentage by feature, in product definition order
	 */
	public static Map<Feature, Integer> getOveragePercentageEnabledFeaturesMap(ProductDefinition argProductDefinition) {
		Map<Feature, Integer> overageFeatures = new LinkedHashMap<Feature, Integer>();
		for (Feature feature : getFeatures(argProductDefinition)) {
			// The flag is read through isTrue, so "yes", "Y" or "1" also allow overage; a missing
			// flag means no overage.
			if (!isTrue(feature.getFeatureProperty(ProductDefinitionConstants.OVERAGE_ALLOWED))) {
				continue;
			}
			String percentage = feature.getFeatureProperty(ProductDefinitionConstants.OVERAGE_PERCENTAGE);
			// A blank feature percentage falls back to the product-wide value; for example, a
			// feature value of " " with a product value of "25" gives 25.
			if (percentage == null || percentage.trim().isEmpty()) {
				percentage = argProductDefinition.getOveragePercentage();
			}
			if (percentage == null) {
				continue;
			}
			// Trimming lets " 20 " parse as 20, which Integer.valueOf would otherwise reject.
			percentage = percentage.trim();
			if (ProductDefinitionConstants.INFINITE_OVERAGE.equalsIgnoreCase(percentage)) {
				overageFeatures.put(feature, INFINITE_OVERAGE_PERCENTAGE);
			} else {
				try {
					// A repeated feature overwrites the earlier value but keeps its first position
					// in the LinkedHashMap.
					overageFeatures.put(feature, Integer.valueOf(percentage));
				} catch (NumberFormatException e) {
					// A value such as "abc" is logged together with the feature's "id:version",
					// and that feature is left out rather than failing the whole map.
					LOG.warn("getOveragePercentageEnabledFeaturesMap", MESSAGES.getFormattedMessage(
							"warn.pdf.invalid.overage.percentage", feature.toString(), percentage));
				}
			}
		}
		return overageFeatures;
	}

	/** true for true, yes, y or 1 in any case, as the product definition flags. */
	private static boolean isTrue(String argValue) {
		if (argValue == null) {
			return false;
		}
		String value = argValue.trim();
		// Only these four forms count after trimming; "2", "on" or an empty string give false.
		return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "y".equalsIgnoreCase(value)
				|| "1".equals(value);
	}

	/** The features of a product definition, empty for a null product definition. */
	private static List<Feature> getFeatures(ProductDefinition argProductDefinition) {
		if (argProductDefinition == null || argProductDefinition.getFeatures() == null) {
			return new ArrayList<Feature>();
		}
		return argProductDefinition.getFeatures();
	}
}
