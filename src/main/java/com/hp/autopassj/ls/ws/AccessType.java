/*
 * Java binding of the schema's string-valued host access type.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AccessType, the access given to a host in a license's host constraint (License.Constraints.HostList.Host).
 * 
 * <p>Bound as an xs:string restriction whose enumeration values are the constant names. No code
 * here names a value, so none is declared: an element of this type reads back as null.
 */
@XmlType(name = "AccessType")
@XmlEnum
public enum AccessType {
	/**
	 * The constant list is empty; any constant added goes before this semicolon.
	 */
	;
}
