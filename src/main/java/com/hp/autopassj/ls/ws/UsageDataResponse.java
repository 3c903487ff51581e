/*
 * JAXB type usageDataResponse pairing a system and product identifier with a status, error detail
 * and two lists of per-item responses. Fields are bound directly and written in propOrder
 * sequence. With no root element annotation, it is marshalled inside a wrapper such as
 * UsageDataResponseList.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "usageDataResponse", propOrder = {
    "systemID",
    "productIdentifier",
    "status",
    "errorDetail",
    "licenseResponseList",
    "usageResponseList"
    
})
public class UsageDataResponse {

    protected String systemID;
    protected String productIdentifier;
    // status is the only field flagged required; setStatus still accepts null.
    @XmlElement(required = true)
    protected Status status;
    protected ErrorDetail errorDetail;
    protected List<LicenseResponseList> licenseResponseList;
    protected List<UsageResponseList> usageResponseList;

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String value) {
        this.systemID = value;
    }

    
    public String getProductIdentifier() {
        return productIdentifier;
    }

    
    public void setProductIdentifier(String value) {
        this.productIdentifier = value;
    }

    
    public Status getStatus() {
        return status;
    }

    
    public void setStatus(Status value) {
        this.status = value;
    }

 
    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    
    public void setErrorDetail(ErrorDetail value) {
        this.errorDetail = value;
    }
    // Both list getters create an empty list on first use and return the live list. There are no
    // setters, so callers fill the lists with add, and each entry is written as a repeated
    // element.
    public List<LicenseResponseList> getLicenseResponseList() {
        if (licenseResponseList == null) {
        	licenseResponseList = new ArrayList<LicenseResponseList>();
        }
        return this.licenseResponseList;
    }
    public List<UsageResponseList> getUsageResponseList() {
        if (usageResponseList == null) {
        	usageResponseList = new ArrayList<UsageResponseList>();
        }
        return this.usageResponseList;
    }

}
