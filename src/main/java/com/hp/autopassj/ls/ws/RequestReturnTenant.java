/*
 * Asks for licenses to be returned for a tenant on a product. It carries the product and tenant
 * names and a ProcessLicenseList of signatures, each bound because it is annotated.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "requestReturnTenant", propOrder= {
	"productName",
	"tenantName",
	"returnLicenses"
})
@XmlRootElement(name = "requestReturnTenant")
public class RequestReturnTenant{

@XmlElement(required = true)
private String productName;
@XmlElement(required = true)
private String tenantName;
// The signatures travel inside this wrapper, each as a licenseSignature element within
// returnLicenses. A null wrapper omits the whole element.
@XmlElement(required = true)
private ProcessLicenseList returnLicenses;

public String getProductName(){
	return productName;
}
public void setProductName(String value){
	this.productName = value;
}

public ProcessLicenseList getReturnLicenses(){
	return returnLicenses;
}
public void setReturnLicenses(ProcessLicenseList returnLicenses){
	this.returnLicenses=returnLicenses;
}

public String getTenantName(){
	return tenantName;
}
public void setTenantName(String tenantName){
	this.tenantName=tenantName;
}

}
