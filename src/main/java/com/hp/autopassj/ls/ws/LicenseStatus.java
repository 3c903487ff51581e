package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LicenseStatus.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LicenseStatus"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="ACTIVE"/&gt;
 *     &lt;enumeration value="INVALID"/&gt;
 *     &lt;enumeration value="ARCHIVED"/&gt;
 *     &lt;enumeration value="EXPIRED"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "LicenseStatus")
@XmlEnum
public enum LicenseStatus {

	/**
	 * The constant names are the XML values, so renaming one breaks existing documents.
	 */
	ACTIVE, INVALID, ARCHIVED, EXPIRED;

	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive. An unknown name throws IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	public static LicenseStatus fromValue(String v) {
		return valueOf(v);
	}

}
