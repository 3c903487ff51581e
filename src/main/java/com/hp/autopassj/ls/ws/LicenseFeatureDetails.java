package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields bind to XML directly because access is by field, so the getters and setters play no part
 * in binding. propOrder must name every bound field, including id and licenseModel. Adding or
 * renaming a field without updating propOrder makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseFeatureDetails", propOrder = { "featureId", "featureVersion", "featureDescription",
		"availableCap", "issuedCap", "totalCap", "commuteCap", "commuter", "adminCommuterDays", "adminCommuterCapacity",
		"minCapacity", "lastCumulativeUsage", "totalInstalledLicenseCap", "isDependentLicensed", "licenseFeatureType",
		"dependentFeatureList", "id", "licenseModel" })
public class LicenseFeatureDetails {

	// required only shapes the schema. Without schema validation, a missing element still leaves
	// the field null.
	@XmlElement(required = true)
	protected String featureId;
	@XmlElement(required = true)
	protected String featureVersion;
	@XmlElement(required = true)
	protected String featureDescription;
	// The capacity and commuter fields are primitives. An absent element reads as 0 and cannot be
	// told apart from an explicit zero.
	protected double availableCap;
	protected double issuedCap;
	protected double totalCap;
	protected double commuteCap;
	protected int commuter;
	protected int adminCommuterDays;
	protected int adminCommuterCapacity;
	protected double minCapacity;
	// Unlike the other capacity fields this is a Double, so null means the element was absent.
	protected Double lastCumulativeUsage;
	protected double totalInstalledLicenseCap;
	@XmlElement(required = true)
	protected String isDependentLicensed;
	// Written as the enum constant's name, for example FLOATING.
	@XmlSchemaType(name = "string")
	protected LicenseFeatureType licenseFeatureType;
	// There is no setter; callers fill the list through getDependentFeatureList().
	protected List<DependentFeatureDetails> dependentFeatureList;

	// Bound even without an annotation because access is by field. When unset it marshals as 0.
	protected int id;

	/**
	 * Indicates License Model Id to which License Feature belong
	 */
	protected int licenseModel;

	public int getLicenseModel() {
		return licenseModel;
	}

	public void setLicenseModel(int licenseModel) {
		this.licenseModel = licenseModel;
	}

	/**
	 * Gets the value of the featureId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureId() {
		return featureId;
	}

	/**
	 * Returns LicenseFeature ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets LicenseFeature ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Sets the value of the featureId property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFeatureId(String value) {
		this.featureId = value;
	}

	/**
	 * Gets the value of the featureVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureVersion() {
		return featureVersion;
	}

	/**
	 * Sets the value of the featureVersion property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFeatureVersion(String value) {
		this.featureVersion = value;
	}

	/**
	 * Gets the value of the featureDescription property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureDescription() {
		return featureDescription;
	}

	/**
	 * Sets the value of the featureDescription property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFeatureDescription(String value) {
		this.featureDescription = value;
	}

	/**
	 * Gets the value of the availableCap property.
	 * 
	 */
	public double getAvailableCap() {
		return availableCap;
	}

	/**
	 * Sets the value of the availableCap property.
	 * 
	 */
	public void setAvailableCap(double value) {
		this.availableCap = value;
	}

	/**
	 * Gets the value of the issuedCap property.
	 * 
	 */
	public double getIssuedCap() {
		return issuedCap;
	}

	/**
	 * Sets the value of the issuedCap property.
	 * 
	 */
	public void setIssuedCap(double value) {
		this.issuedCap = value;
	}

	/**
	 * Gets the value of the totalCap property.
	 * 
	 */
	public double getTotalCap() {
		return totalCap;
	}

	/**
	 * Sets the value of the totalCap property.
	 * 
	 */
	public void setTotalCap(double value) {
		this.totalCap = value;
	}

	/**
	 * Gets the value of the commuteCap property.
	 * 
	 */
	public double getCommuteCap() {
		return commuteCap;
	}

	/**
	 * Sets the value of the commuteCap property.
	 * 
	 */
	public void setCommuteCap(double value) {
		this.commuteCap = value;
	}

	/**
	 * Gets the value of the commuter property.
	 * 
	 */
	public int getCommuter() {
		return commuter;
	}

	/**
	 * Sets the value of the commuter property.
	 * 
	 */
	public void setCommuter(int value) {
		this.commuter = value;
	}

	/**
	 * Gets the value of the adminCommuterDays property.
	 * 
	 */
	public int getAdminCommuterDays() {
		return adminCommuterDays;
	}

	/**
	 * Sets the value of the adminCommuterDays property.
	 * 
	 */
	public void setAdminCommuterDays(int value) {
		this.adminCommuterDays = value;
	}

	/**
	 * Gets the value of the adminCommuterCapacity property.
	 * 
	 */
	public int getAdminCommuterCapacity() {
		return adminCommuterCapacity;
	}

	/**
	 * Sets the value of the adminCommuterCapacity property.
	 * 
	 */
	public void setAdminCommuterCapacity(int value) {
		this.adminCommuterCapacity = value;
	}

	/**
	 * Gets the value of the minCapacity property.
	 * 
	 */
	public double getMinCapacity() {
		return minCapacity;
	}

	/**
	 * Sets the value of the minCapacity property.
	 * 
	 */
	public void setMinCapacity(double value) {
		this.minCapacity = value;
	}

	/**
	 * Gets the value of the lastCumulativeUsage property.
	 * 
	 * @return possible object is {@link Double }
	 * 
	 */
	public Double getLastCumulativeUsage() {
		return lastCumulativeUsage;
	}

	/**
	 * Sets the value of the lastCumulativeUsage property.
	 * 
	 * @param value allowed object is {@link Double }
	 * 
	 */
	public void setLastCumulativeUsage(Double value) {
		this.lastCumulativeUsage = value;
	}

	/**
	 * Gets the value of the isDependentLicensed property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIsDependentLicensed() {
		return isDependentLicensed;
	}

	/**
	 * Sets the value of the isDependentLicensed property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIsDependentLicensed(String value) {
		this.isDependentLicensed = value;
	}

	/**
	 * Gets the value of the licenseFeatureType property.
	 * 
	 * @return possible object is {@link LicenseFeatureType }
	 * 
	 */
	public LicenseFeatureType getLicenseFeatureType() {
		return licenseFeatureType;
	}

	/**
	 * Sets the value of the licenseFeatureType property.
	 * 
	 * @param value allowed object is {@link LicenseFeatureType }
	 * 
	 */
	public void setLicenseFeatureType(LicenseFeatureType value) {
		this.licenseFeatureType = value;
	}

	/**
	 * Gets the value of the dependentFeatureList property.
	 * 
	 */
	public List<DependentFeatureDetails> getDependentFeatureList() {
		// Created on first access so callers never get null. The returned list is the live field,
		// so edits change what is marshalled.
		if (dependentFeatureList == null) {
			dependentFeatureList = new ArrayList<DependentFeatureDetails>();
		}
		return this.dependentFeatureList;
	}

	/**
	 * Gets the value of the totalInstalledLicenseCap property.
	 * 
	 */
	public double getTotalInstalledLicenseCap() {
		return totalInstalledLicenseCap;
	}

	/**
	 * Sets the value of the totalInstalledLicenseCap property.
	 * 
	 */
	public void setTotalInstalledLicenseCap(double totalInstalledLicenseCap) {
		this.totalInstalledLicenseCap = totalInstalledLicenseCap;
	}

	// Builds one tab-separated line. Null strings and a null lastCumulativeUsage print as "null".
	@Override
	public String toString() {
		StringBuffer licenseFeatureDetails = new StringBuffer();
		licenseFeatureDetails.append("Feature ID:" + featureId);
		licenseFeatureDetails.append("\tFeature Version:" + featureVersion);
		licenseFeatureDetails.append("\tDescription:" + featureDescription);
		licenseFeatureDetails.append("\tAvail cap:" + availableCap);
		licenseFeatureDetails.append("\tIssued cap:" + issuedCap);
		licenseFeatureDetails.append("\tTotal cap:" + totalCap);
		licenseFeatureDetails.append("\tCommuter cap:" + commuteCap);
		licenseFeatureDetails.append("\tCommuter:" + commuter);
		licenseFeatureDetails.append("\tAdmin Commuter Days:" + adminCommuterDays);
		licenseFeatureDetails.append("\tAdmin Commuter Cap:" + adminCommuterCapacity);
		licenseFeatureDetails.append("\tMinCapacity:" + minCapacity);
		licenseFeatureDetails.append("\tLastCumulativeUsage:" + lastCumulativeUsage);
		licenseFeatureDetails.append("\tTotalInstalledLicenseCap:" + totalInstalledLicenseCap);
		licenseFeatureDetails.append("\tIsDependentLicensed:" + isDependentLicensed);
		// A null type prints as an empty string, so value() is never called on null.
		licenseFeatureDetails.append("\tLicenseFeatureType:" + (licenseFeatureType != null ? licenseFeatureType.value() : ""));
		// Reads the field directly so that printing does not create the list. A null list and an
		// empty list both print 0.
		licenseFeatureDetails.append("\tDependentFeatureList:" + (dependentFeatureList != null ? dependentFeatureList.size() : "0"));
		licenseFeatureDetails.append("\tID:" + id);
		licenseFeatureDetails.append("\tLicenseModel:" + licenseModel);

		return licenseFeatureDetails.toString();
	}
}
