package com.hp.autopassj.core.license.server;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.license.License;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The mappings between explicit features and the implicit features they enable, kept per autopass
 * group (see {@link ExplicitImplicitStoreImpl}).
 */
public interface ExplicitImplicitStore {

	/**
	 * Binds the store to an autopass group; must run before any other method.
	 *
	 * @param argAutopassGroup the autopass group
	 */
	void init(String argAutopassGroup);

	/**
	 * Removes the mapping of an implicit feature to an explicit feature.
	 */
	void removeMapping(Feature argExplicitFeature, Feature argImplicitFeature, String argProductContext);

	/**
	 * @return true when the implicit feature is mapped to the explicit feature
	 */
	boolean checkIfMappingExists(Feature argExplicitFeature, Feature argImplicitFeature);

	/**
	 * Clears what is tracked for an explicit feature.
	 */
	void removeExplicitFeature(Feature argExplicitFeature);

	/**
	 * Clears what is tracked for the capacity and signature of a license that is removed.
	 */
	void removeExplicitFeature(License argLicense);

	/**
	 * @return the implicit features mapped to an explicit feature
	 */
	Set<Feature> getExplicitImplicitMappingSet(Feature argExplicitFeature);

	/**
	 * @return the explicit features whose licenses enable a feature for the lock
	 */
	List<Feature> getAllExplicitFeatures(Feature argFeatureDetails, String argProductContext, Lock argLock);

	/**
	 * @return every explicit feature with the implicit features mapped to it
	 */
	Map<Feature, Set<Feature>> getAllMapppings();
}
