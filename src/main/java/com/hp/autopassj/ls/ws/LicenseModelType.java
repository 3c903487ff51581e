package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LicenseModelType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LicenseModelType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="SEAT"/&gt;
 *     &lt;enumeration value="FLOATING"/&gt;
 *     &lt;enumeration value="CONSUMABLE"/&gt;
 *     &lt;enumeration value="VUD"/&gt;
 *     &lt;enumeration value="LOCAL_CONCURRENT"/&gt;
 *     &lt;enumeration value="SUBSCRIPTION"/&gt;
 *     &lt;enumeration value="ON_OFF"/&gt;
 *     &lt;enumeration value="NON_LICENSABLE"/&gt;
 *     &lt;enumeration value="VUH"/&gt;
 *     &lt;enumeration value="FLOATING_CONSUMPTION"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "LicenseModelType")
@XmlEnum
@XmlRootElement(name = "LicenseModelType")
public enum LicenseModelType {
	/**
	 * Constant names are the XML values. FLOATING and NON_LICENSABLE also appear in
	 * LicenseFeatureType, but the two enums are separate types; convert between them by name.
	 */
	SEAT, FLOATING, CONSUMABLE, VUD, LOCAL_CONCURRENT, SUBSCRIPTION, ON_OFF, NON_LICENSABLE, VUH, FLOATING_CONSUMPTION;

	public String value() {
		return name();
	}

	/**
	 * Throws IllegalArgumentException for a name not listed here and NullPointerException for
	 * null.
	 */
	public static LicenseModelType fromValue(String v) {
		return valueOf(v);
	}
}
