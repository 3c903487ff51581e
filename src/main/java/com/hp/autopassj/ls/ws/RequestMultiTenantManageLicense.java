/*
 * Asks for a license change for one tenant on one product feature. It carries the product, feature
 * ID and version, an optional capacity and expiry value, the tenant, and a license signature.
 * Under access type NONE only these annotated fields are bound, in propOrder order, and the
 * accessors do no checking.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "RequestMultiTenantManageLicense", propOrder= {
	"productName",
	"featureID",
	"featureVersion",
	"capacity",
	"expiryDate",
	"tenantName",
	"licenseSignature"
})
@XmlRootElement(name = "requestMultiTenantManageLicense")
public class RequestMultiTenantManageLicense {

// The five string elements are declared required, but the setters accept null, and JAXB will not
// reject a missing one without schema validation.
@XmlElement(required = true)
private String productName;
@XmlElement(required = true)
private String featureID;
@XmlElement(required = true)
private String featureVersion;
// capacity and expiryDate are primitive longs, so an omitted element reads back as 0 and an unset
// value is still written as 0. A receiver can't tell "not given" from zero.
@XmlElement(required = false)
private long capacity;
@XmlElement(required = false)
private long expiryDate;
@XmlElement(required = true)
private String tenantName;
@XmlElement(required = true)
protected String licenseSignature;

public String getProductName() {
	return productName;
}

public void setProductName(String value) {
	this.productName = value;
}


public String getFeatureID() {
	return featureID;
}

public void setFeatureID(String value) {
	this.featureID = value;
}

public String getFeatureVersion() {
	return featureVersion;
}

public void setFeatureVersion(String value) {
	this.featureVersion = value;
}


public long getCapacity() {
	return capacity;
}


public void setCapacity(long value) {
	this.capacity = value;
}


public long getExpiryDate() {
	return expiryDate;
}

public void setExpiryDate(long value) {
	this.expiryDate = value;
}


public String getTenantName() {
	return tenantName;
}


public void setTenantName(String tenantName) {
	this.tenantName = tenantName;
}

public String getLicenseSignature() {
	return licenseSignature;
}

public void setLicenseSignature(String licenseSignature) {
	this.licenseSignature = licenseSignature;
}

}
