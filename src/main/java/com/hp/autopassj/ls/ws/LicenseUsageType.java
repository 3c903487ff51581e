package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseUsageType", propOrder = { "licenseID", "requestLineID", "lock", "requestedCapacity",
		"availableCapacity", "overageCapacity", "overageAllowedCapacity", "usedCapacity", "module", "activity",
		"userCapacity", "activatedFeature", "capacityChangedFeature", "customAttributeMap", "customerID", "userID",
		"eventTimeMillis", "customAttributeList" })
@XmlRootElement(name = "LicenseUsageType")
public class LicenseUsageType {

	// required only shapes the schema. Without validation, licenseID, lock, activity and
	// activatedFeature can still be null after unmarshalling.
	@XmlElement(required = true)
	protected String licenseID;
	// A wrapper type, so null means the element was absent.
	protected Long requestLineID;
	@XmlElement(required = true)
	protected String lock;
	// The capacity fields are primitives. An absent element reads as 0, indistinguishable from a
	// real zero, and 0 is always written when marshalling.
	protected int requestedCapacity;
	protected int availableCapacity;
	protected int overageCapacity;
	protected int overageAllowedCapacity;
	protected int usedCapacity;
	protected String module;
	@XmlElement(required = true)
	protected String activity;
	protected int userCapacity;
	@XmlElement(required = true)
	protected String activatedFeature;
	// Also a primitive int, so it is written as 0 when unset.
	protected int capacityChangedFeature;
	// These wrappers stay null when the element is missing and are then left out of the output.
	protected Integer customAttributeMap;
	protected Integer customerID;
	protected String userID;
	// Unlike its neighbours, this element name is capitalized. Renaming the field does not change
	// the XML, but changing this name does.
	@XmlElement(name = "EventTimeMillis")
	protected Long eventTimeMillis;
	// Null when the element is absent.
	protected CustomAttributeList customAttributeList;

	/**
	 * Gets the value of the licenseID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLicenseID() {
		return licenseID;
	}

	/**
	 * Sets the value of the licenseID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLicenseID(String value) {
		this.licenseID = value;
	}

	/**
	 * Gets the value of the requestLineID property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getRequestLineID() {
		return requestLineID;
	}

	/**
	 * Sets the value of the requestLineID property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setRequestLineID(Long value) {
		this.requestLineID = value;
	}

	/**
	 * Gets the value of the lock property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLock() {
		return lock;
	}

	/**
	 * Sets the value of the lock property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLock(String value) {
		this.lock = value;
	}

	/**
	 * Gets the value of the requestedCapacity property.
	 * 
	 */
	public int getRequestedCapacity() {
		return requestedCapacity;
	}

	/**
	 * Sets the value of the requestedCapacity property.
	 * 
	 */
	public void setRequestedCapacity(int value) {
		this.requestedCapacity = value;
	}

	/**
	 * Gets the value of the availableCapacity property.
	 * 
	 */
	public int getAvailableCapacity() {
		return availableCapacity;
	}

	/**
	 * Sets the value of the availableCapacity property.
	 * 
	 */
	public void setAvailableCapacity(int value) {
		this.availableCapacity = value;
	}

	/**
	 * Gets the value of the overageCapacity property.
	 * 
	 */
	public int getOverageCapacity() {
		return overageCapacity;
	}

	/**
	 * Sets the value of the overageCapacity property.
	 * 
	 */
	public void setOverageCapacity(int value) {
		this.overageCapacity = value;
	}

	/**
	 * Gets the value of the overageAllowedCapacity property.
	 * 
	 */
	public int getOverageAllowedCapacity() {
		return overageAllowedCapacity;
	}

	/**
	 * Sets the value of the overageAllowedCapacity property.
	 * 
	 */
	public void setOverageAllowedCapacity(int value) {
		this.overageAllowedCapacity = value;
	}

	/**
	 * Gets the value of the usedCapacity property.
	 * 
	 */
	public int getUsedCapacity() {
		return usedCapacity;
	}

	/**
	 * Sets the value of the usedCapacity property.
	 * 
	 */
	public void setUsedCapacity(int value) {
		this.usedCapacity = value;
	}

	/**
	 * Gets the value of the module property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModule() {
		return module;
	}

	/**
	 * Sets the value of the module property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setModule(String value) {
		this.module = value;
	}

	/**
	 * Gets the value of the activity property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActivity() {
		return activity;
	}

	/**
	 * Sets the value of the activity property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActivity(String value) {
		this.activity = value;
	}

	/**
	 * Gets the value of the userCapacity property.
	 * 
	 */
	public int getUserCapacity() {
		return userCapacity;
	}

	/**
	 * Sets the value of the userCapacity property.
	 * 
	 */
	public void setUserCapacity(int value) {
		this.userCapacity = value;
	}

	/**
	 * Gets the value of the activatedFeature property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActivatedFeature() {
		return activatedFeature;
	}

	/**
	 * Sets the value of the activatedFeature property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActivatedFeature(String value) {
		this.activatedFeature = value;
	}

	/**
	 * Gets the value of the capacityChangedFeature property.
	 * 
	 */
	public int getCapacityChangedFeature() {
		return capacityChangedFeature;
	}

	/**
	 * Sets the value of the capacityChangedFeature property.
	 * 
	 */
	public void setCapacityChangedFeature(int value) {
		this.capacityChangedFeature = value;
	}

	/**
	 * Gets the value of the customAttributeMap property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getCustomAttributeMap() {
		return customAttributeMap;
	}

	/**
	 * Sets the value of the customAttributeMap property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setCustomAttributeMap(Integer value) {
		this.customAttributeMap = value;
	}

	/**
	 * Gets the value of the customerID property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getCustomerID() {
		return customerID;
	}

	/**
	 * Sets the value of the customerID property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setCustomerID(Integer value) {
		this.customerID = value;
	}

	/**
	 * Gets the value of the userID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * Sets the value of the userID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserID(String value) {
		this.userID = value;
	}

	/**
	 * Gets the value of the eventTimeMillis property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getEventTimeMillis() {
		// Null when the element was absent, so unboxing the result directly can throw
		// NullPointerException.
		return eventTimeMillis;
	}

	/**
	 * Sets the value of the eventTimeMillis property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setEventTimeMillis(Long value) {
		this.eventTimeMillis = value;
	}

	/**
	 * Gets the value of the customAttributeList property.
	 * 
	 * @return possible object is {@link CustomAttributeList }
	 * 
	 */
	public CustomAttributeList getCustomAttributeList() {
		return customAttributeList;
	}

	/**
	 * Sets the value of the customAttributeList property.
	 * 
	 * @param value
	 *            allowed object is {@link CustomAttributeList }
	 * 
	 */
	public void setCustomAttributeList(CustomAttributeList value) {
		this.customAttributeList = value;
	}

}
