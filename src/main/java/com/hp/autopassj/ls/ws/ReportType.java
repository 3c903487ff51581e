/*
 * Names the two report kinds. No XmlEnumValue is given, so the XML text of each constant is its
 * Java name.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ReportType")
@XmlEnum
@XmlRootElement(name = "ReportType")
public enum ReportType {

	CHECKOUT,

	CHECKIN;


	public String value() {
		return name();
	}

	/**
	 * Matches case-sensitively through valueOf: "CHECKIN" gives CHECKIN, "checkin" or an unknown
	 * name throws IllegalArgumentException, and null throws NullPointerException.
	 */
	public static ReportType fromValue(String v) {
		return valueOf(v);
	}

}
