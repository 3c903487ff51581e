/*
 * Enum bound to the XML string type Status, holding the two outcomes a usage response can report.
 * JAXB maps each constant to and from its name.
 */
package com.cytalia.autopass.pas.core.client.beans;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Status: the outcome reported in a responseFeatureUsage.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Status"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="SUCCESS"/&gt;
 *     &lt;enumeration value="FAIL"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "Status")
@XmlEnum
public enum Status {

	/**
	 * No XmlEnumValue is given, so each constant's name is its XML value. UsageScheduler removes a
	 * stored usage record only for SUCCESS.
	 */
	SUCCESS, FAIL;

	/**
	 * Returns the constant's name, so fromValue(s.value()) always gives s back; for example
	 * SUCCESS maps to and from the text SUCCESS.
	 */
	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name and
	 * NullPointerException for null.
	 */
	public static Status fromValue(String v) {
		return valueOf(v);
	}

}
