/*
 * Holds a list of License objects with add, replace and emptiness checks, and reports the largest
 * extended expiry among them. Copies made by the constructors or by clone get their own list but
 * share the License elements.
 */
package com.hp.autopassj.cryptolib.core.license;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.u;

/**
 *	Enabler license
 */
public class EnablerLicense implements Cloneable
{
	//Fields
	private ArrayList<License> licenses = new ArrayList<License>();

	//C'tor
	public EnablerLicense() {
	}

	public EnablerLicense(List<License> licenses) {
		this.licenses.clear();
		this.licenses.addAll(licenses);
	}
	public EnablerLicense(EnablerLicense enablerLicense){
		licenses.clear();
		licenses.addAll(enablerLicense.getLicenseList());
	}
	

	//Methods
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		EnablerLicense copy = null;
		try {
			copy = (EnablerLicense) super.clone();
			// ArrayList.clone is shallow: the copy gets a separate list holding the same License
			// objects.
			copy.licenses = (ArrayList<License>) this.licenses.clone();
		} catch (u e) {
			return null;
		}
		return copy;
	}
	
	// getter
	public List<License> getLicenseList() {
		return licenses;
	}
	
	// setter
	public void setLicenseList(List<License> a_rQueArrLicense){
		licenses.clear();
		// The list is cleared first, so passing this object's own list from getLicenseList leaves
		// it empty.
		licenses.addAll(a_rQueArrLicense);
	}
	
	public void addLicense(License lic)
	{
		try {
			licenses.add(lic);
		} catch (u e) {
		}
	}
	

	public void addLicenseList(Collection<License> a_rQueArrLicense){
		try {
			licenses.addAll(a_rQueArrLicense);
		} catch (u e) {
		}
	}
	
	public boolean isEmpty() {
		try {
			return licenses.isEmpty();
		} catch (u e) {
			return false;
		}
	}

	//Methods
	public long getMaxExpiry()
	{
		// Scans in order and returns 900703 as soon as any entry has it, even when an earlier
		// entry is larger. For example, 1000000 then 900703 gives 900703, while 20, 50, 30 gives
		// 50. Negative expiries never lift the result above 0.
		try {
			long maxValue = 0;  // stays 0 when there are no licenses
			License l=null;

			for(int i=0; i<this.licenses.size(); i++)
			{
				l = licenses.get(i);
				// 900703 wins over any other expiry date
				if(l.getExtExpiryDate() == 900703L)
					return 900703L;

				// Save the largest expiry date
				if(maxValue < l.getExtExpiryDate())
					maxValue = l.getExtExpiryDate();
			}

			return maxValue;
		} catch (u e) {
			return 0L;
		}
	}
  
}
