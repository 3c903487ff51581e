package com.hp.autopassj.core.usage.metrics;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

/**
 * Attributes of a single usage metrics event.
 */
@XmlRootElement
public class SMUsageMetrics implements Serializable{

    /** The eventtID is used to track the event  */
    private String eventtID;
    /** Event Time when event has occurred in millisecond */
    private long eventTimeMillis;
    /** Type of the event which has captured  */
    private String eventType;
    /** The featureType captured  */
    private String featureType;

    /** The feature Id captured  */
    private int featureId;
    /** The feature version captured  */
    private String featureVersion;
    /** The product code captured  */
    private String productCode;
    /** The product version captured  */
    private String productVersion;
    /** The product description captured  */
    private String productDescription;
    /** The autopass Group captured  */
    private String autopassGroup;
    /** The actual capacity of the feature */
    private long actualCapacity;
    /** Current Capacity asigned to feature now  */
    private long currentCapacity;


    /**
     * The field is spelled eventtID, but with JAXB's default public-member access the bound
     * property comes from this getter/setter pair, so the XML element is named eventID.
     */
    public String getEventID() {
        return eventtID;
    }

    public void setEventID( String argEventID ) {
        this.eventtID = argEventID;
    }

    public long getEventTimeMillis() {
        return eventTimeMillis;
    }

    public void setEventTimeMillis( long argEventTimeMillis ) {
        this.eventTimeMillis = argEventTimeMillis;
    }

    /**
     * Holds the EventType name() string, not the enum, so the bean stays plain for XML and
     * serialization.
     */
    public String getEventType() {
        return eventType;
    }

    public void setEventType( String argEventType ) {
        this.eventType = argEventType;
    }

    /**
     * Holds the AutopassEvent.FEATURE_TYPE name() string.
     */
    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType( String argsFeatureType ) {
        this.featureType = argsFeatureType;
    }

    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int argFeatureId) {
        this.featureId = argFeatureId;
    }
    public String getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion( String argFeatureVersion ) {
        this.featureVersion = argFeatureVersion;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode( String argProductCode ) {
        this.productCode = argProductCode;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion( String argProductVersion ) {
        this.productVersion = argProductVersion;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription( String argProductDescription ) {
        this.productDescription = argProductDescription;
    }

    public String getAutopassGroup() {
        return autopassGroup;
    }

    public void setAutopassGroup( String argAutopassGroup ) {
        this.autopassGroup = argAutopassGroup;
    }

    /**
     * Long capacities default to 0 when unset, so an unset value looks the same as a zero
     * capacity.
     */
    public long getActualCapacity() {
        return actualCapacity;
    }

    public void setActualCapacity( long argActualCapacity ) {
        this.actualCapacity = argActualCapacity;
    }

    public long getCurrentCapacity() {
        return currentCapacity;
    }

    public void setCurrentCapacity( long argCurrentCapacity ) {
        this.currentCapacity = argCurrentCapacity;
    }
}
