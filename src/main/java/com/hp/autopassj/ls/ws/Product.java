/*
 * Describes one product for XML exchange: identifying strings, optional descriptive text, a
 * release value, version details, and nested lists of features and attributes plus machine
 * details. JAXB binds the fields directly in propOrder order, so the accessors are plain
 * pass-throughs. The two nested static classes wrap the repeated Feature and attributes elements
 * and create their lists lazily. A product read without those children therefore has null wrapper
 * fields, while a wrapper that does exist always yields a list.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Product", propOrder = {
"productId",
"description",
"pdfID",
"pdfVersion",
"version",
"name",
"shortName",
"productFamily",
"releaseDate",
"softwareCreator",
"softwareLicensor",
"entitlementRequiredIndicator",
"extendedInformation",
   "versionDetails",
"productFeatureList",
"attributeList",
"machineDetails"
})
@XmlRootElement(name = "Product")
public class Product {

// These five strings are declared required for the schema. The setters accept null, and JAXB does
// not enforce required on its own unless a schema is set for validation.
@XmlElement(required = true)
protected String productId;
@XmlElement(required = true)
protected String description;
@XmlElement(required = true)
protected String pdfID;
@XmlElement(required = true)
protected String pdfVersion;
@XmlElement(required = true)
protected String version;
protected String name;
protected String shortName;
protected String productFamily;
// A primitive long, so an absent element leaves it 0 and an unset product still writes 0.
@XmlSchemaType(name = "date")
protected long releaseDate;
protected String softwareCreator;
protected String softwareLicensor;
protected String entitlementRequiredIndicator;
protected String extendedInformation;
protected ProductVersionDetailsType versionDetails;
// The explicit name makes this element ProductFeatureList, while attributeList keeps its
// lower-case field name.
@XmlElement(name = "ProductFeatureList")
protected ProductFeatureList productFeatureList;
protected AttributeList attributeList;
protected MachineDetailsType machineDetails;

public String getProductId() {
	return productId;
}

public void setProductId(String value) {
	this.productId = value;
}


public String getDescription() {
	return description;
}

public void setDescription(String value) {
	this.description = value;
}


public String getVersion() {
return version;
}

public void setVersion(String value) {
this.version = value;
}

// JAXB reads the pdfID field rather than this getter, so the getter's spelling does not change the
// element name.
public String getpdfID() {
	return pdfID;
}

public void setpdfID(String value) {
	this.pdfID = value;
}

public String getpdfVersion() {
	return pdfVersion;
}

public void setpdfVersion(String value) {
	this.pdfVersion = value;
}

public String getName() {
	return name;
}

public void setName(String value) {
	this.name = value;
}


public String getShortName() {
	return shortName;
}

public void setShortName(String value) {
	this.shortName = value;
}


public String getProductFamily() {
	return productFamily;
}

public void setProductFamily(String value) {
	this.productFamily = value;
}


public long getReleaseDate() {
	return releaseDate;
}

public void setReleaseDate(long value) {
	this.releaseDate = value;
}


public String getSoftwareCreator() {
	return softwareCreator;
}

public void setSoftwareCreator(String value) {
	this.softwareCreator = value;
}


public String getSoftwareLicensor() {
	return softwareLicensor;
}

public void setSoftwareLicensor(String value) {
	this.softwareLicensor = value;
}

public String getEntitlementRequiredIndicator() {
	return entitlementRequiredIndicator;
}

public void setEntitlementRequiredIndicator(String value) {
	this.entitlementRequiredIndicator = value;
}


public String getExtendedInformation() {
	return extendedInformation;
}

public void setExtendedInformation(String value) {
	this.extendedInformation = value;
}


public ProductVersionDetailsType getVersionDetails() {
	return versionDetails;
}

public void setVersionDetails(ProductVersionDetailsType value) {
	this.versionDetails = value;
}


public ProductFeatureList getProductFeatureList() {
	return productFeatureList;
}

public void setProductFeatureList(ProductFeatureList value) {
	this.productFeatureList = value;
}


public AttributeList getAttributeList() {
	return attributeList;
}

public void setAttributeList(AttributeList value) {
	this.attributeList = value;
}


public MachineDetailsType getMachineDetails() {
	return machineDetails;
}

public void setMachineDetails(MachineDetailsType value) {
	this.machineDetails = value;
}


// The XmlRootElement name applies only when this class is marshalled on its own. Nested in
// Product, it appears under the field's element name, attributeList.
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
"attributes"
})
@XmlRootElement(name = "AttributeList")
public static class AttributeList {

// Each entry becomes one repeated attributes element inside the wrapper. Although required is
// declared, an empty list simply writes none.
@XmlElement(required = true)
protected List < AttributeType > attributes;

// The first call creates the list when unmarshalling found no entries. There is no setter, so
// callers fill it by adding to the returned list.
public List < AttributeType > getAttributes() {
	if (attributes == null) {
		attributes = new ArrayList < AttributeType > ();
	}
	return this.attributes;
}




}
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "feature"
})
@XmlRootElement(name = "ProductFeatureList")
public static class ProductFeatureList {

// Each entry is written as a Feature element; without the explicit name, the element would default
// to the field name, feature.
@XmlElement(name = "Feature")
protected List < FeatureType > feature;

public List < FeatureType > getFeature() {
	if (feature == null) {
		feature = new ArrayList < FeatureType > ();
	}
	return this.feature;
}
}

}
