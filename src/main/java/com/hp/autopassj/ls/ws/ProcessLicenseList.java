/*
 * Holds license signature strings that are bound as repeated licenseSignature elements. There is
 * no setter, so callers add to the list the getter returns.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessLicenseList", propOrder = {
"licenseSignature"
})
public class ProcessLicenseList {
// Marked nillable, so a null entry is written as an element with xsi:nil instead of being dropped,
// which keeps positions intact.
@XmlElement(nillable = true)
protected List<String> licenseSignature;
public List < String > getLicenseSignature() {
	if (licenseSignature == null) {
		licenseSignature = new ArrayList < String > ();
	}
	return this.licenseSignature;
}

}
