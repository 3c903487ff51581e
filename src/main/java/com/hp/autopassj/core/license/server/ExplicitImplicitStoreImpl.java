/*
 * Gives the license server a view of which explicit features enable which implicit ones, for one
 * Autopass group. Most calls pass a feature's ID and version on to the group's tracker manager,
 * which holds the mappings and the cleared feature data. init must run first, because it stores
 * the group and fetches that tracker manager from the group's configuration.
 * getAllExplicitFeatures works differently: it asks an Enforcer for the product feature and turns
 * that feature's enabling license list into Feature objects.
 */
package com.hp.autopassj.core.license.server;

import com.hp.autopassj.core.autopasstracker.TrackerManager;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.enforce.Enforcer;
import com.hp.autopassj.core.license.LicenseUtility;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExplicitImplicitStoreImpl implements ExplicitImplicitStore {

	String m_autopassGroup;
	/**
	 * Stays null until init runs, so init must be called before any method that goes through the
	 * tracker manager.
	 */
	TrackerManager m_trackerManager = null;
	public void init(final String argAutopassGroup) {
		m_autopassGroup = argAutopassGroup;
		m_trackerManager =  ConfigurationManager.getConfiguration(m_autopassGroup).getTrackingManager();
	}

	private static final String CLASS = ExplicitImplicitStoreImpl.class.getName();


	private static final Logger LOG = Logger.getLogger(CLASS);

	public void removeMapping(final Feature argExplicitFeature, final Feature argImplicitFeature, final String argProductContext) {
		m_trackerManager.removeMapping(argExplicitFeature.getFeatureID(), argExplicitFeature.getFeatureVersion(),
				argImplicitFeature.getFeatureID(), argImplicitFeature.getFeatureVersion(),argProductContext);
	}



	/**
	 * Passes only the two features' IDs and versions, with no product context, unlike
	 * removeMapping.
	 */
	public boolean checkIfMappingExists(final Feature argExplicitFeature, final Feature argImplicitFeature) {
		return m_trackerManager.checkIfMappingExists(argExplicitFeature.getFeatureID(), argExplicitFeature.getFeatureVersion(),
				argImplicitFeature.getFeatureID(), argImplicitFeature.getFeatureVersion());
	}


	/**
	 * Any exception from the tracker manager is logged by its message and swallowed, so the caller
	 * cannot tell whether the feature was cleared.
	 */
	public void removeExplicitFeature(final Feature argExplicitFeature) {
		try {
			m_trackerManager.clearFeature(argExplicitFeature.getFeatureID(),argExplicitFeature.getFeatureVersion());
		}catch(final Exception argException) {
			LOG.error("removeExplicitFeature", argException.getMessage());
		}
	}

	/**
	 * First clears the feature details for this license's feature, capacity and signature, then
	 * clears the signature itself. An AutopassJException is logged and not rethrown, and if the
	 * first step throws, the second does not run.
	 */
	public void removeExplicitFeature(final License argLicense) {
		try {
			m_trackerManager.clearFeatureDetails(new com.hp.autopassj.cryptolib.core.Feature(argLicense.getFeatureID(),
					argLicense.getFeatureVersion()), argLicense.getActualCapacityLong(),argLicense.getSignature());
			m_trackerManager.clearSignature(argLicense.getSignature());
		}catch(final AutopassJException argException) {
			LOG.error("removeExplicitFeature", argException.getMessage());
		}
	}

	public Set<Feature> getExplicitImplicitMappingSet(final Feature argExplicitFeature) {
		return m_trackerManager.getExplicitImplicitMappingSet(argExplicitFeature.getFeatureID(), argExplicitFeature.getFeatureVersion());
	}

	/**
	 * Asks an Enforcer for the product feature at the current date and collects the distinct
	 * explicit features from its enabling license list. Any exception during that lookup leaves
	 * the product feature null, which gives an empty result instead of an error.
	 */
	public List<Feature> getAllExplicitFeatures(final Feature argFeatureDetails, final String argProductContext, Lock argLock) {
		List<Feature> featureDetailList = new ArrayList<>();
		List<String> list =new ArrayList<String>();

		ProductFeature pf = null;
		ProductDefinition productDef = ConfigurationManager.getProductDefinitionStore().getProductDefinition(argProductContext);
		try {
			pf = new Enforcer(m_autopassGroup).getProductFeature(LicenseUtility.getProductDefinitionContext (productDef, m_autopassGroup),argFeatureDetails.getFeatureID(),argFeatureDetails.getFeatureVersion(),argLock, new Date());
		}catch(final Exception e) {}

		list = null!=pf ? pf.getEnablingLicenseListForInternaUse(): Collections.emptyList();
		// For example, "[12:1.0]" gives feature ID 12 and version "1.0". An entry without the
		// colon, without the closing bracket or with a non-numeric ID throws from substring or
		// parseInt.
		for(final String fea : list) {
			// Entries are parsed as "[featureID:featureVersion]" (58 is ':')
			final int featureID = Integer.parseInt(fea.substring(1, (fea.indexOf(58))));
			final String featureVersion = fea.substring(fea.indexOf(58) + 1 , fea.indexOf(']'));
			Feature expFeature = new Feature();
			expFeature.setFeatureID(featureID);
			expFeature.setFeatureVersion(featureVersion);

			// Deduplicates with Feature.equals, so a feature named by several enabling licenses
			// appears once, in the order it was first seen.
			if(!featureDetailList.contains(expFeature)) {
				featureDetailList.add(expFeature);
			}

		}
		return featureDetailList;
	}




	public Map<Feature,Set<Feature>> getAllMapppings() {
		return m_trackerManager.getAllMapppings();
	}

}
