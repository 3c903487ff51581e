/*
 * JAXB type usageData grouping system and product identifiers, an address, a pdfile string, a
 * license list, a usage list and a usage type. It has no root element annotation, so it is
 * marshalled only inside another element such as UsageDataList. Fields are bound directly and
 * written in propOrder sequence.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "usageData", propOrder = {
    "systemID",
    "ipAddress",
    "productIdentifier",
    "pdfile",
    "licenseList",
    "usageList",
    "usageType"
    
})
public class UsageData {

    // systemID and productIdentifier are the only fields flagged required, yet their setters still
    // accept null.
    @XmlElement(required = true)
    protected String systemID;
    protected String ipAddress;
    @XmlElement(required = true)
    protected String productIdentifier;
    protected String pdfile;
    protected LicenseKeyTypeList licenseList;
    protected UsageList usageList;
    // usageType is a free string; no fixed set of values is checked here.
    protected String usageType;
    
    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String value) {
        this.systemID = value;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String value) {
        this.productIdentifier = value;
    }

    public String getPdfile() {
        return pdfile;
    }

    public void setPdfile(String value) {
        this.pdfile = value;
    }

    public LicenseKeyTypeList getLicenseList() {
        return licenseList;
    }

    public void setLicenseList(LicenseKeyTypeList value) {
        this.licenseList = value;
    }

    public UsageList getUsageList() {
        return usageList;
    }

    public void setUsageList(UsageList value) {
        this.usageList = value;
    }

	public String getUsageType() {
		return usageType;
	}

	public void setUsageType(String usageType) {
		this.usageType = usageType;
	}

  
}
