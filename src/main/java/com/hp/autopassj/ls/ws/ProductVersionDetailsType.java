/*
 * Splits a product version into string parts (major, minor, a third level, a name and a build
 * number) and binds them through its fields in that order.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductVersionDetailsType", propOrder = {
"majorVersion",
"minorVersion",
"minorMinorVersion",
"versionName",
"buildNumber"
})
@XmlRootElement(name = "ProductVersionDetailsType")
public class ProductVersionDetailsType {

// Major and minor are declared required in the schema, while the other three may be absent and
// then stay null. All parts are strings, so comparing versions needs parsing first: as text, "10"
// sorts before "9".
@XmlElement(required = true)
protected String majorVersion;
@XmlElement(required = true)
protected String minorVersion;
protected String minorMinorVersion;
protected String versionName;
protected String buildNumber;

public String getMajorVersion() {
	return majorVersion;
}

public void setMajorVersion(String value) {
	this.majorVersion = value;
}


public String getMinorVersion() {
	return minorVersion;
}

public void setMinorVersion(String value) {
	this.minorVersion = value;
}


public String getMinorMinorVersion() {
	return minorMinorVersion;
}

public void setMinorMinorVersion(String value) {
	this.minorMinorVersion = value;
}


public String getVersionName() {
	return versionName;
}

public void setVersionName(String value) {
	this.versionName = value;
}



public String getBuildNumber() {
	return buildNumber;
}

public void setBuildNumber(String value) {
	this.buildNumber = value;
}

}
