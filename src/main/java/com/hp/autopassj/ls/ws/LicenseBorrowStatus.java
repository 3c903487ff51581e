/*
 * Enum with no constants, usable only as a type or as null.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LicenseBorrowStatus, the borrow state in a LicenseServiceStatus.
 * 
 * <p>Bound as an xs:string restriction whose enumeration values are the constant names. No code
 * here names a value, so none is declared: an element of this type reads back as null.
 */
@XmlType(name = "LicenseBorrowStatus")
@XmlEnum
public enum LicenseBorrowStatus {
	/**
	 * Constants added before this semicolon become accepted XML values by their names.
	 */
	;
}
