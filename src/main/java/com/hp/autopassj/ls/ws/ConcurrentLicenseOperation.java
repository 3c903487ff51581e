package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConcurrentLicenseOperation, the operation of a CustomRequestContext: request new
 * concurrent licenses for a user context, or release them.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ConcurrentLicenseOperation"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="REQUEST"/&gt;
 *     &lt;enumeration value="RELEASE"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "ConcurrentLicenseOperation")
@XmlEnum
public enum ConcurrentLicenseOperation {

	/**
	 * No XmlEnumValue is given, so each constant's name is its XML value.
	 */
	REQUEST, RELEASE;

}
