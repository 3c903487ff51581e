/*
 * Carries a pool lookup built from a feature ID, feature version and unique product definition
 * key, plus a reserved-status number, a Pool and paging. All six are bound by field in propOrder
 * order.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="RequestPoolsForMap",
propOrder={
	"featureId",
	"featureVersion",
	"uniqueProductDefinitionKey",
	"reservedStatus",
	"pool",
	"pagenation"	
})
@XmlRootElement(name="RequestPoolsForMap")
public class RequestPoolsForMap{

	// The three strings may be null and are then left out of the XML.
	private String featureId;
	private String featureVersion;
	private String uniqueProductDefinitionKey;
	// A primitive int, so it is 0 when absent and is always written. Callers can't distinguish an
	// omitted status from 0.
	private int reservedStatus;
	private Pool pool;
	private Pagenation pagenation;

public String getFeatureId(){
	return featureId;
}
public void setFeatureId(String featureId){
	this.featureId=featureId;
}
public String getFeatureVersion(){
	return featureVersion;
}
public void setFeatureVersion(String featureVersion){
	this.featureVersion=featureVersion;
}
public String getUniqueProductDefinitionKey(){
	return uniqueProductDefinitionKey;
}
public void setUniqueProductDefinitionKey(String uniqueProductDefinitionKey){
	this.uniqueProductDefinitionKey=uniqueProductDefinitionKey;
}
public int getReservedStatus(){
	return reservedStatus;
}

public void setReservedStatus(int reservedStatus){
	this.reservedStatus=reservedStatus;
}

public Pool getPool(){
	return pool;
}
public void setPool(Pool pool){
	this.pool=pool;
}

public Pagenation getPagenation(){
	return pagenation;
}
public void setPagenation(Pagenation pagenation){
	this.pagenation=pagenation;
}
}
