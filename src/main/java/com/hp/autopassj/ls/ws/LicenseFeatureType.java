package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LicenseFeatureType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LicenseFeatureType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="LICENSE_FEATURE"/&gt;
 *     &lt;enumeration value="FLOATING"/&gt;
 *     &lt;enumeration value="DEPENDENT_FEATURE"/&gt;
 *     &lt;enumeration value="IMPLICIT_FEATURE"/&gt;
 *     &lt;enumeration value="CUSTOM_METRIC"/&gt;
 *     &lt;enumeration value="NON_LICENSABLE"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "LicenseFeatureType")
@XmlEnum
public enum LicenseFeatureType {

	/**
	 * No XmlEnumValue is given, so each constant's name is its XML value. Renaming a constant
	 * changes the wire format.
	 */
	LICENSE_FEATURE, FLOATING, DEPENDENT_FEATURE, IMPLICIT_FEATURE, CUSTOM_METRIC, NON_LICENSABLE;

	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name and
	 * NullPointerException for null.
	 */
	public static LicenseFeatureType fromValue(String v) {
		return valueOf(v);
	}

}
