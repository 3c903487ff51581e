/*
 * Wraps a list of named-user licenses and an optional creator name for a request, binding only the
 * two annotated fields.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "requestNamedUser", propOrder = {
	"namedUserLicenseList",
	"createdBy"
})
@XmlRootElement(name = "requestNamedUser")
public class RequestNamedUser{

// The list is declared required and createdBy optional; a null createdBy is left out of the
// output.
@XmlElement(required = true)
protected NamedUserLicenseList namedUserLicenseList;
@XmlElement(required= false)
protected String createdBy;

public NamedUserLicenseList getNamedUserLicenseList() {
	return namedUserLicenseList;
}

public void setNamedUserLicenseList(NamedUserLicenseList value) {
	this.namedUserLicenseList = value;
}

public String getCreatedBy() {
	return createdBy;
}

public void setCreatedBy(String createdBy) {
	this.createdBy = createdBy;
}

}
