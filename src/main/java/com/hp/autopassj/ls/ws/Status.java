/*
 * Two-valued reply outcome whose XML text is exactly the constant name, converted by value and
 * fromValue.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the status of a license server web service reply.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="status"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="SUCCESS"/&gt;
 *     &lt;enumeration value="FAIL"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
// The type name differs from the pas client beans' "Status": the usage replies bind both classes in
// one context, and two types of the same name there make the context fail.
@XmlType(name = "status")
@XmlEnum
public enum Status {

	/**
	 * The constant names are the XML values. LicenseEnforcer compares value() with "SUCCESS".
	 */
	SUCCESS, FAIL;

	/**
	 * Using name() ties the XML text to the identifier, so renaming a constant changes what is
	 * written and what is accepted.
	 */
	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name and
	 * NullPointerException for null.
	 */
	public static Status fromValue(String v) {
		// Example: fromValue("FAIL") gives FAIL, while fromValue("fail") throws because the match
		// is exact.
		return valueOf(v);
	}

}
