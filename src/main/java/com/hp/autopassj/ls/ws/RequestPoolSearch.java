/*
 * Pairs a Pool with a Pagenation value for a pool search request, both bound by field in propOrder
 * order.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestPoolSearch",propOrder={
	"pool",
	"pagenation"
	})
@XmlRootElement(name = "RequestPoolSearch")
public class RequestPoolSearch{

	// Either may be null, and JAXB then omits that element from the output.
	private Pool pool;
	private Pagenation pagenation;

	public Pool getPool(){
		return pool;
	}
	public void setPool(Pool pool){
		this.pool = pool;
	}
	public Pagenation getPagenation(){
		return pagenation;
	}
	public void setPagenation(Pagenation pagenation){
		this.pagenation=pagenation;
	}	
}
