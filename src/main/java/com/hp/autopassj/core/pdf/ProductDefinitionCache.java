/*
 * Indexes one product definition's features by id and version, and works out once, in the
 * constructor, which features are guarded against clock tampering. Only the factory in this
 * package builds instances. It keeps one instance per stored context and calls isBuiltFrom to see
 * whether the store has since replaced the definition. All state is fixed after construction, so
 * every reader sees the same look-ups for the life of the instance.
 */
package com.hp.autopassj.core.pdf;

import com.hp.autopassj.core.license.ClockTamper;
import com.hp.autopassj.core.pdf.helper.Feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quick look-ups over one product definition: its features by id and version and its features
 * guarded against clock tampering. Obtained from {@link ProductDefinitionCacheFactory}.
 */
public class ProductDefinitionCache {

	/** The product definition context (the path under which the store holds it). */
	private final String m_productDefinitionContext;

	/** The product definition the cache was built from, null for an unknown context. */
	private final ProductDefinition m_productDefinition;

	/** Features by "featureID:featureVersion". */
	private final Map<String, Feature> m_features = new HashMap<String, Feature>();

	/** The features whose licenses are disabled when the machine clock is tampered. */
	private final List<Feature> m_clockTamperedEnabledFeatures = new ArrayList<Feature>();

	/**
	 * Builds the cache of a product definition. A null product definition gives an empty cache.
	 *
	 * @param argProductDefinitionContext the product definition context
	 * @param argProductDefinition        the product definition
	 */
	ProductDefinitionCache(String argProductDefinitionContext, ProductDefinition argProductDefinition) {
		// Both fields are set before the null check, so an empty cache still reports its context
		// and still matches a null definition in isBuiltFrom.
		m_productDefinitionContext = argProductDefinitionContext;
		m_productDefinition = argProductDefinition;
		if (argProductDefinition == null) {
			return;
		}
		// If two features share an id and version, the later one replaces the earlier one in the
		// map, so look-ups return the last one listed.
		for (Feature feature : argProductDefinition.getFeatures()) {
			m_features.put(featureKey(feature.getFeatureID(), feature.getFeatureVersion()), feature);
		}
		// Clock tampering is tracked only for a product definition that has the clock tampering
		// feature; the licenses of all its other explicit features are then guarded.
		if (m_features.containsKey(featureKey(ClockTamper.CLOCK_TAMPER_FEATURE_ID,
				ClockTamper.CLOCK_TAMPER_FEATURE_VERSION))) {
			// This loop walks the feature list rather than the map, so repeated entries of one id
			// and version are each added to the guarded list.
			for (Feature feature : argProductDefinition.getFeatures()) {
				if (feature.isExplicit() && !(feature.getFeatureID() == ClockTamper.CLOCK_TAMPER_FEATURE_ID
						&& ClockTamper.CLOCK_TAMPER_FEATURE_VERSION.equals(feature.getFeatureVersion()))) {
					m_clockTamperedEnabledFeatures.add(feature);
				}
			}
		}
	}

	/**
	 * @return the product definition context (path) of this cache
	 */
	public String getProductDefinition() {
		// Returns the context string given to the constructor, not the definition itself; for a
		// cache made from a null definition through the factory it is null.
		return m_productDefinitionContext;
	}

	/**
	 * @param argFeatureID      feature id
	 * @param argFeatureVersion feature version
	 * @return the feature of the product definition, or null when it has no such feature
	 */
	public Feature getFeature(int argFeatureID, String argFeatureVersion) {
		// A null version builds the key "id:null", which matches a feature stored with a null
		// version.
		return m_features.get(featureKey(argFeatureID, argFeatureVersion));
	}

	/**
	 * The explicit features whose licenses are disabled when the machine clock is tampered: when
	 * the product definition has the clock tampering feature (11111, version 1), all its other
	 * explicit features; otherwise none.
	 *
	 * @return the features, never null
	 */
	public List<Feature> getClockTamperedEnabledFeatureList() {
		return Collections.unmodifiableList(m_clockTamperedEnabledFeatures);
	}

	/**
	 * @return true if this cache was built from the given product definition instance
	 */
	boolean isBuiltFrom(ProductDefinition argProductDefinition) {
		// Compares by identity, not equals: a definition rebuilt with the same content still
		// counts as different, which makes the factory build a new cache.
		return m_productDefinition == argProductDefinition;
	}

	private static String featureKey(int argFeatureID, String argFeatureVersion) {
		// For id 100 and version "1.0" the key is "100:1.0".
		return argFeatureID + ":" + argFeatureVersion;
	}
}
