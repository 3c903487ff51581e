package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LocationType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LocationType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="COUNTRY"/&gt;
 *     &lt;enumeration value="REGION"/&gt;
 *     &lt;enumeration value="CONTINENT"/&gt;
 *     &lt;enumeration value="OTHER"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */

@XmlType(name = "LocationType")
@XmlEnum
@XmlRootElement(name = "LocationType")
public enum LocationType {

	/**
	 * Constant names double as XML values. Renaming or removing one breaks documents that use it.
	 */
	COUNTRY, REGION, CONTINENT, OTHER;

	public String value() {
		return name();
	}

	/**
	 * Case-sensitive. It throws IllegalArgumentException for unknown names and
	 * NullPointerException for null.
	 */
	public static LocationType fromValue(String v) {
		return valueOf(v);
	}

}
