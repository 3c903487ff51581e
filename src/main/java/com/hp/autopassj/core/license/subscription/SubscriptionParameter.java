/*
 * Binds one SubscriptionParameter element, filled by JAXB in the order id, tenant, active flag and
 * licenses. The getters create the license container and its list on first use, so callers never
 * see either as null. setActive is the only setter here, so the active flag is the one value code
 * in this class lets callers change before the file is written back.
 */
package com.hp.autopassj.core.license.subscription;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscription, as kept in the subscription file: its id, its tenant, whether it is active and
 * its licenses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubscriptionParameter", propOrder = { "id", "tenantID", "active", "licenses" })
public class SubscriptionParameter {

	/** The subscription id. */
	@XmlElement(name = "ID")
	private int id;

	/** The tenant of the subscription. */
	@XmlElement(name = "TenantID")
	private int tenantID;

	/** Whether the subscription is active. */
	@XmlElement(name = "Active")
	private Boolean active;

	/** The licenses of the subscription. */
	@XmlElement(name = "Licenses")
	private Licenses licenses;

	/**
	 * @return the subscription id
	 */
	public int getID() {
		return id;
	}

	/**
	 * @return the tenant of the subscription
	 */
	public int getTenantID() {
		return tenantID;
	}

	/**
	 * @param argActive whether the subscription is active
	 */
	public void setActive(Boolean argActive) {
		// Boxed Boolean: null leaves the Active element out when marshalled, while false writes
		// it.
		this.active = argActive;
	}

	/**
	 * @return the licenses of the subscription (created empty when absent)
	 */
	public Licenses getLicenses() {
		// An absent Licenses element gives an empty container here; because it is kept in the
		// field, it is then marshalled as an empty Licenses element.
		if (licenses == null) {
			licenses = new Licenses();
		}
		return licenses;
	}

	/**
	 * The licenses of a subscription.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "license" })
	public static class Licenses {

		/** The licenses. */
		@XmlElement(name = "LicenseBean")
		private List<LicenseBean> license;

		/**
		 * @return the live list of licenses (never null)
		 */
		public List<LicenseBean> getLicenses() {
			if (license == null) {
				// Kept in the field, so additions made through the returned list become part of
				// the bound data.
				license = new ArrayList<LicenseBean>();
			}
			return license;
		}
	}
}
