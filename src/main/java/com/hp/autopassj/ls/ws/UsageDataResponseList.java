/*
 * JAXB root element UsageDataResponseList wrapping a repeated usageDataResponse element, one for
 * each UsageDataResponse.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "UsageDataResponseList")
@XmlType(name = "UsageDataResponseList", propOrder = { "usageDataResponse" })
public class UsageDataResponseList {
	protected List<UsageDataResponse> usageDataResponse;
	
	// Lazily creates the list and returns it live, so callers add entries directly. An untouched
	// list marshals to an empty root element.
	public List<UsageDataResponse> getUsageDataResponse(){
		if (usageDataResponse == null) {
			usageDataResponse = new ArrayList<UsageDataResponse>();
		}
		return this.usageDataResponse;
		
	}
	
	
}
