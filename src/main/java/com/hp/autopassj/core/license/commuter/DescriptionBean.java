/*
 * Pairs a checkout's description with its unique id as two immutable values;
 * CommuterTextDataSource.persist stores a null bean or a null field as an empty string.
 */
package com.hp.autopassj.core.license.commuter;

/**
 * Describes a bundle of commuter licenses checked out together: the description the client gave
 * the checkout and the unique checkout id the license server returned.
 */
public class DescriptionBean {

	/** The description of the checkout. */
	private final String m_description;

	/** The unique id of the checkout. */
	private final String m_checkOutId;

	/**
	 * @param argDescription the description of the checkout
	 * @param argCheckOutId  the unique id of the checkout
	 */
	public DescriptionBean(String argDescription, String argCheckOutId) {
		// Neither value is checked, so null is kept as given.
		m_description = argDescription;
		m_checkOutId = argCheckOutId;
	}

	/**
	 * @return the description of the checkout
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * @return the unique id of the checkout
	 */
	public String getCheckOutId() {
		return m_checkOutId;
	}
}
