/*
 * Wraps one capacity rule text and guarantees it is never null, so callers can split or compare it
 * without a null check.
 */
package com.hp.autopassj.core.pdf.helper;

/**
 * A rule of the product definition's rule table (RT section). The rule table maps an implicit
 * feature id to its rules; the capacity rule of a rule names the explicit features
 * ("featureID:featureVersion") whose capacity enables that implicit feature, e.g.
 * "100:1.0+101:1.0". An explicit feature named in some capacity rule is a capacity feature,
 * any other explicit feature is an on/off feature.
 */
public class Rule {

	/** The capacity rule text. */
	private final String m_capacityRule;

	/**
	 * Creates a rule.
	 *
	 * @param argCapacityRule the capacity rule text; null is taken as an empty rule
	 */
	public Rule(String argCapacityRule) {
		// An empty text is kept as given, so a null rule and an empty rule look the same
		// afterwards.
		m_capacityRule = (argCapacityRule == null) ? "" : argCapacityRule;
	}

	/**
	 * @return the capacity rule text, never null
	 */
	public String getCapacityRule() {
		return m_capacityRule;
	}
}
