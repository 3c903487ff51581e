/*
 * Binds one feature entry of a product configuration reply. JAXB writes the elements straight into
 * the protected fields, and the getters only read them, with no setters or defaulting.
 */
package com.hp.autopassj.core.ls.web.service.bean;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A feature of a product as configured on the license server (ProductConfiguration): its id and
 * version, license model and commuter settings. LicenseEnforcer.getProductFeatures copies the
 * commuter settings onto the matching product definition features.
 * <p>
 * Field-bound; elements are named after the fields. Primitives read back as 0 or false when their
 * element is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "feature", propOrder = {
	"id",
	"version",
	"licenseModel",
	"commuterEnabled",
	"commuterDays",
	"commuterDaysSecondary",
	"minmumCapacity"
})
public class Feature {

	// Reads 0 when the element is absent, which cannot be told apart from a feature whose id is 0.
	protected int id;
	protected String version;
	// Numeric license model; LicenseEnforcer takes 1, 6 and 7 as the models a commuter license is
	// possible for.
	protected int licenseModel;
	protected boolean commuterEnabled;
	protected int commuterDays;
	protected int commuterDaysSecondary;
	// The element is minmumCapacity, as the getter name spells it.
	protected long minmumCapacity;

	public int getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	public int getLicenseModel() {
		return licenseModel;
	}

	// Named get rather than is; JAXB binds by field, so the element name is not affected.
	public boolean getCommuterEnabled() {
		return commuterEnabled;
	}

	public int getCommuterDays() {
		return commuterDays;
	}

	public int getCommuterDaysSecondary() {
		return commuterDaysSecondary;
	}

	// A long, so capacities above the int range read back unchanged.
	public long getMinmumCapacity() {
		return minmumCapacity;
	}

}
