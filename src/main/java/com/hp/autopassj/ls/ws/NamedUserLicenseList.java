/*
 * Wraps an ordered list of NamedUserLicense entries, which callers fill through the list its
 * getter returns.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The named user licenses of a RequestNamedUser or a ResponseNamedUser.
 * <p>
 * Field-bound; each entry is written as a namedUserLicense element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamedUserLicenseList", propOrder = { "namedUserLicense" })
public class NamedUserLicenseList {

	// Null until the first getter call or unmarshalling; null and empty lists both write no
	// namedUserLicense elements.
	protected List<NamedUserLicense> namedUserLicense;

	/**
	 * Never returns null and hands back the live list, so callers add entries to it directly;
	 * there is no setter.
	 */
	public List<NamedUserLicense> getNamedUserLicense() {
		// Created lazily, so a list that is never read is never allocated.
		if (namedUserLicense == null) {
			namedUserLicense = new ArrayList<NamedUserLicense>();
		}
		return this.namedUserLicense;
	}

}
