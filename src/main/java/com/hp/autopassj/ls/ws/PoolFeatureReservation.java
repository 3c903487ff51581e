/*
 * Carries one pool's reservation figures for a feature as an XML-bound bean. Access is by field,
 * so JAXB reads and writes the twelve private fields directly and emits them in propOrder order.
 * The getters and setters serve only Java callers and hold no logic, so whatever a caller sets is
 * exactly what gets written.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Every propOrder entry must name a field of this class. Renaming a field without updating the
 * list makes JAXB reject the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PoolFeatureReservation", propOrder = {
"poolName",
"reservedCapacity",
"allocatedCapacity",
"usedCapacity",
"availableCapacity",
"restrict",
"featureId",
"featureVersion",
"uniqueProductDefinitionKey",
"parentName",
"poolDescription",
"poolCreatedTime"
})
@XmlRootElement(name = "PoolFeatureReservation")
public class PoolFeatureReservation {
private String poolName;
// The capacity figures use three different wrapper types (Integer, Long, Double), so comparing
// reserved with allocated needs a conversion. Each may be null, and JAXB leaves a null one out of
// the output rather than writing zero.
private Integer reservedCapacity;
private Long allocatedCapacity;
private Double usedCapacity;
private Double availableCapacity;
// Unlike its neighbours this is a primitive and can't be null. It reads 0 when the element is
// absent, and it is written even if never set.
private int restrict;
private String featureId;
private String featureVersion;
private String uniqueProductDefinitionKey;
private String parentName;
private String poolDescription;
// Held as a Long, so the XML carries the raw number unchanged.
private Long poolCreatedTime;

public String getPoolName(){
	return poolName;
}
public void setPoolName(String poolName){
	this.poolName=poolName;
}
public Integer getReservedCapacity(){
	return reservedCapacity;
}
public void setReservedCapacity(Integer reservedCapacity){
	this.reservedCapacity=reservedCapacity;
}
public Long getAllocatedCapacity(){
	return allocatedCapacity;
}
public void setAllocatedCapacity(Long allocatedCapacity){
	this.allocatedCapacity=allocatedCapacity;
}
public Double getUsedCapacity(){
	return usedCapacity;
}
public void setUsedCapacity(Double usedCapacity){
	this.usedCapacity=usedCapacity;
}
public Double getAvailableCapacity(){
	return availableCapacity;
}
public void setAvailableCapacity(Double availableCapacity){
	this.availableCapacity=availableCapacity;
}
public int getRestrict(){
	return restrict;
}
public void setRestrict(int restrict){
	this.restrict=restrict;
}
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
public String getParentName(){
	return parentName;
}
public void setParentName(String parentName){
	this.parentName=parentName;
}
public String getPoolDescription(){
	return poolDescription;
}
public void setPoolDescription(String poolDescription){
	this.poolDescription=poolDescription;
}
public Long getPoolCreatedTime(){
	return poolCreatedTime;
}
public void setPoolCreatedTime(Long poolCreatedTime){
	this.poolCreatedTime=poolCreatedTime;
}

}
