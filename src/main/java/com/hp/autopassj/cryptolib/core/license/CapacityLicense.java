/*
 * Holds an ordered list of License objects and lets callers read, replace, append to and clear it.
 * The copy constructors and clone give the new object its own list, but the License elements
 * themselves are shared.
 */
package com.hp.autopassj.cryptolib.core.license;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.s;

/**
 *	Capacity license
 */
public class CapacityLicense implements Cloneable
{
	private ArrayList<License> licenses = new ArrayList<License>();
	
	public CapacityLicense() {
	}
	
	public CapacityLicense(List<License> licenses) {
		this.licenses.clear();
		this.licenses.addAll(licenses);
	}
	
	public CapacityLicense(CapacityLicense capLicense){
		licenses.clear();
		licenses.addAll(capLicense.getLicenseList());
	}

	// get the list of licenses
	public List<License> getLicenseList() {
		// Returns the live list, so changes made through it affect this object.
		return licenses;
	}

	// setter
	public void setLicenseList(List<License> a_rQueArrLicense){
		// The list is cleared before copying, so passing the list from getLicenseList leaves it
		// empty.
		licenses.clear();
		licenses.addAll(a_rQueArrLicense);
	}
	
	public void addLicense(License lic)
	{
		try {
			licenses.add(lic);
		} catch (s e) {
		}
	}
	
	public void addLicenseList(Collection<License> a_rQueArrLicense){
		try {
			licenses.addAll(a_rQueArrLicense);
		} catch (s e) {
		}
	}

	public boolean isEmpty() {
		try {
			return licenses.isEmpty();
		} catch (s e) {
			return false;
		}
	}

	public void clear() {
		try {
			licenses.clear();
		} catch (s e) {
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		CapacityLicense copy = null;
		try {
			copy = (CapacityLicense) super.clone();
			// Gives the copy its own list; after super.clone alone both objects would share one
			// list.
			copy.licenses = (ArrayList<License>) this.licenses.clone();
		} catch (s e) {
			return null;
		}
		return copy;
	}
	
}
