/*
 * Binds the Root element of the subscription file. JAXB fills the list from the repeated
 * SubscriptionParameter elements in document order and writes them back the same way, and the
 * empty constructor is what JAXB uses to create the instance.
 */
package com.hp.autopassj.core.license.subscription;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * The root element of the subscription file: the list of subscriptions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Root", propOrder = { "subscriptionParameters" })
@XmlRootElement(name = "Root")
public class Root {

	/** The subscriptions. */
	@XmlElement(name = "SubscriptionParameter")
	private List<SubscriptionParameter> subscriptionParameters;

	/**
	 * Creates an empty root.
	 */
	public Root() {
	}

	/**
	 * @return the subscriptions; null when the file held none
	 */
	public List<SubscriptionParameter> getSubscriptionParameters() {
		// Returns the stored list itself, not a copy, so changes to its entries are kept when this
		// root is marshalled again.
		return subscriptionParameters;
	}

	/**
	 * @param argSubscriptionParameters the subscriptions
	 */
	public void setSubscriptionParameters(List<SubscriptionParameter> argSubscriptionParameters) {
		// Stored by reference, so the caller keeps sharing the list; a null list writes no
		// SubscriptionParameter element.
		this.subscriptionParameters = argSubscriptionParameters;
	}
}
