/*
 * Carries a license query: product names, a license status, paging, an export flag, a format
 * string and a tenant name. Access type NONE binds only fields that carry JAXB annotations, in
 * propOrder order, and the accessors are plain pass-throughs.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "requestGetLicense", propOrder = {
	"productNameList",
	"requestLicenseType",
	"pagination",
	"isExportExcel",
	"format",
	"tenantName"
})
@XmlRootElement(name = "requestGetLicense")
public class RequestGetLicense{

// productNameList and pagination are declared required, while the later fields are declared
// optional.
@XmlElement(required = true)
protected ListOfString productNameList;
// The schema type is declared as string, so the status is exchanged in its text form.
@XmlSchemaType(name = "string")
protected LicenseStatus requestLicenseType;
@XmlElement(required = true)
protected Pagination pagination;
// A primitive boolean, so it is false when the element is missing and is written even if never
// set. The element name comes from the field, isExportExcel, whatever the accessor names.
@XmlElement(required = false)
protected boolean isExportExcel;
@XmlElement(required = false)
protected String format;
@XmlElement(required = false)
protected String tenantName;


public ListOfString getProductNameList() {
	return productNameList;
}
public void setProductNameList(ListOfString value) {
	this.productNameList = value;
}


public LicenseStatus getRequestLicenseType() {
	return requestLicenseType;
}

public void setRequestLicenseType(LicenseStatus value) {
	this.requestLicenseType = value;
}


public Pagination getPagination() {
	return pagination;
}

public void setPagination(Pagination value) {
	this.pagination = value;
}
public boolean isExportExcel() {
	return isExportExcel;
}
public void setExportExcel(boolean isExportExcel) {
	this.isExportExcel = isExportExcel;
}
public String getFormat() {
	return format;
}
public void setFormat(String format) {
	this.format = format;
}
public String getTenantName() {
	return tenantName;
}
public void setTenantName(String tenantName) {
	this.tenantName = tenantName;
}

}
