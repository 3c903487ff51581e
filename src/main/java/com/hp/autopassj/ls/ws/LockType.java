package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LockType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LockType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="IP_ADDRESS"/&gt;
 *     &lt;enumeration value="HOST_NAME"/&gt;
 *     &lt;enumeration value="DEVICE_ID"/&gt;
 *     &lt;enumeration value="CLOUD_ID"/&gt;
 *     &lt;enumeration value="MAC_ADDRESS"/&gt;
 *     &lt;enumeration value="OTHER"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "LockType")
@XmlEnum
@XmlRootElement(name = "LockType")
public enum LockType {

	/**
	 * Constant names are the XML values. OTHER also exists in LocationType, but the two enums are
	 * separate types.
	 */
	IP_ADDRESS, HOST_NAME, DEVICE_ID, CLOUD_ID, MAC_ADDRESS, OTHER;

	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive. Unknown names throw IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	public static LockType fromValue(String v) {
		return valueOf(v);
	}

}
