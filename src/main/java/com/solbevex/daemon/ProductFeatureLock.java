package com.solbevex.daemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All the data related to a particular product feature will be added as an
 * instance of this class.
 */
public class ProductFeatureLock {

    /**
     * Product Code is a unique identifier for a particular product.
     */
    String productCode;

    /**
     * Product version is an add-on info for a particular product code. Multiple
     * instances of a product can exist on the system and product code and version
     * together form a unique identifier for a particular product instance.
     */
    String productVersion;

    /**
     * Product feature version is an add-on info for a particular product feature ID.
     * Feature version along with feature id together identify a particular
     * feature in a given product when no feature name is set.
     */
    String featureVersion;

    /**
     * Feature Id is the identifier of feature within a given product.
     */
    int featureId;

    /**
     * Feature name is the unique ID
     */
    String featureName;

    /**
     * Like the other fields without a setter rule, this is stored as given and never checked here.
     */
    String lockType;

    List<String> lockValue;

    /**
     * File path of the licence.
     */
    String licenseFilePath;

    String skipValidation;

    String reportExpiredLicense;

    /**
     * One or more license IDs can exist for the representing a product feature.
     */
    List<String> licenseIdList;

    /**
     * Event related information.
     */
    List<Map<String, String>> events = new ArrayList<>();

    String action;

    String licenseServerHost;

    int licenseServerPort;
    /**
     * Communication protocol for connecting to the remote license manager.
     */
    String licenseServerProtocol;

    /**
     * User name for connecting to the remote license manager agent.
     *
     */
    String licenseServerUser;

    /**
     * Password for connecting to the remote license manager agent.
     *
     */
    String licenseServerPassPhrase;

    public String getProductCode() {
	return productCode;
    }

    public void setProductCode(String productCode) {
	this.productCode = productCode;
    }

    public String getProductVersion() {
	return productVersion;
    }

    public void setProductVersion(String productVersion) {
	this.productVersion = productVersion;
    }

    public String getFeatureVersion() {
	return featureVersion;
    }

    public void setFeatureVersion(String featureVersion) {
	this.featureVersion = featureVersion;
    }

    public int getFeatureId() {
	return featureId;
    }

    public void setFeatureId(int featureId) {
	this.featureId = featureId;
    }

    public String getLockType() {
	return lockType;
    }

    public void setLockType(String lockType) {
	this.lockType = lockType;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<String> getLockValue() {
	return lockValue;
    }

    public void setLockValue(List<String> lockValue) {
	this.lockValue = lockValue;
    }

    public String getLicenseFilePath() {
	return licenseFilePath;
    }

    public void setLicenseFilePath(String licenseFilePath) {
	this.licenseFilePath = licenseFilePath;
    }

    public List<String> getLicenseIdList() {
	return licenseIdList;
    }

    public void setLicenseIdList(List<String> licenseIdList) {
	this.licenseIdList = licenseIdList;
    }

    public String getSkipValidation() {
	return skipValidation;
    }

    public void setSkipValidation(String skipValidation) {
	this.skipValidation = skipValidation;
    }

    public String getReportExpiredLicense() {
	return reportExpiredLicense;
    }

    public void setReportExpiredLicense(String reportExpiredLicense) {
	this.reportExpiredLicense = reportExpiredLicense;
    }

    public String getAction() {
	return action;
    }

    public void setAction(String action) {
	this.action = action;
    }

    public String getFeatureName() {
	return featureName;
    }

    public void setFeatureName(String featureName) {
	this.featureName = featureName;
    }

    /**
     * Returns the live list and there is no setter. Callers add events through this list, and
     * every change shows up in this object.
     */
    public List<Map<String, String>> getEvents() {
	return events;
    }

    public String getLicenseServerHost() {
	return licenseServerHost;
    }

    public void setLicenseServerHost(String licenseServerHost) {
	this.licenseServerHost = licenseServerHost;
    }

    public int getLicenseServerPort() {
	return licenseServerPort;
    }

    public void setLicenseServerPort(int licenseServerPort) {
	this.licenseServerPort = licenseServerPort;
    }

    public String getLicenseServerProtocol() {
	return licenseServerProtocol;
    }

    public void setLicenseServerProtocol(String licenseServerProtocol) {
	this.licenseServerProtocol = licenseServerProtocol;
    }

    public String getLicenseServerUser() {
	return licenseServerUser;
    }

    public void setLicenseServerUser(String licenseServerUser) {
	this.licenseServerUser = licenseServerUser;
    }

    /**
     * The pass phrase is held and returned as a plain String.
     */
    public String getLicenseServerPassPhrase() {
	return licenseServerPassPhrase;
    }

    public void setLicenseServerPassPhrase(String licenseServerPassPhrase) {
	this.licenseServerPassPhrase = licenseServerPassPhrase;
    }

    /**
     * Uses featureName when it is not null or blank. Otherwise it uses featureId plus
     * featureVersion's hash, which requires featureVersion to be non-null. For example, id 3 with
     * version "1.0" gives 3 + 48563 = 48566.
     */
    @Override
    public int hashCode() {
	int returnBoolean = 0;
	if (null != featureName && !featureName.isBlank()) {
	    returnBoolean = featureName.hashCode();
	} else {
	    returnBoolean = getFeatureId() + getFeatureVersion().hashCode();
	}

	return returnBoolean;
    }

    /**
     * Expects obj to be a ProductFeatureLock. The names are compared ignoring case only when both
     * sides have a non-blank name. Otherwise the objects are equal when the ids match and the
     * versions match ignoring case, so this object's featureVersion must then be non-null.
     */
    @Override
    public boolean equals(Object obj/* other ProductFeatureLock to be compared */) {
	boolean returnBoolean = false;
	if (null != featureName && !featureName.isBlank() && null != ((ProductFeatureLock) obj).getFeatureName()
		&& !((ProductFeatureLock) obj).getFeatureName().isBlank()) {
	    returnBoolean = featureName.equalsIgnoreCase(((ProductFeatureLock) obj).getFeatureName());
	} else {
	    returnBoolean = featureId == ((ProductFeatureLock) obj).getFeatureId()
		    && featureVersion.equalsIgnoreCase(((ProductFeatureLock) obj).getFeatureVersion());
	}

	return returnBoolean;
    }

}
