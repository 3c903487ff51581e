/*
 * Maps one license record to and from XML through Jakarta XML Binding, as a flat bean whose fields
 * the binding runtime reads and writes directly rather than through its accessors. Nested static
 * classes model the grouped sub-elements: feature identity, origin, status flags, an attribute
 * list, and a constraints block that itself holds override, dependency, location, lock, host and
 * supported-OS groups. Callers fill an instance through setters and the lazily created lists, then
 * marshal it; unmarshalling fills the fields, and callers read them back through the getters.
 * Apart from creating empty lists on first access, no method checks, converts or derives any
 * value.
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
import java.util.Map;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "License", propOrder = {
        "licenseId",
        "rawKey",
        "rawKeyContentType",
        "keyType",
        "tenantId",
        "unitOfMeasureType",
        "capacity",
        "creationDate",
        "startDate",
        "endDate",
        "durationDays",
        "validity",
        "ltu",
        "gracePeriod",
        "graceCapacity",
        "licenseModel",
        "subscriptionRenewalPeriod",
        "skuInfo",
        "licenseKeyPurpose",
        "licenseStatus",
        "origin",
        "feature",
        "constraints",
        "attributeList",
        "machineDetails",
        "featureID",
        "featureVersion",
        "featureDescription",
        "productID",
        "productVersion",
        "installedBy",
        "licenseSignature",
        "orderNumber",
        "userName",
        "status",
        "ltuCapacity",
        "installedDate",
        "archivedDate",
        "restoredDate",
        "expiryDate",
        "deviceIdList",
        "hostIdList",
        "cloudIdList",
        "macAddressList",
        "serverHostName",
        "serverPort",
        "serverProtocol",
        "licenseFormat",
        "said",
        "system",
        "uom",
        "purpose",
        "environment",
        "isPAC",
        "productBundle",
        "passwordType",
        "ioDuration",
        "ioStartDate",
        "countryList",
        "regionList",
        "continentList",
        "supportedOS",
        "machinesBlocked",
        "machinesAllowed",
        "overridesLicenseList",
        "dependsOnLicenseList",
        "annotation",
        "AttributeListMap",
        "licenseServiceStatus",
        "isImplicitAllowed",
        "isNamedLicense",
        "licenseType",
        "availableCapacity",
        "totalCapacity",
        "assignLicense",
        "tenantName"
})
@XmlRootElement(name = "License")
public class License {

    // Only this field and licenseStatus carry an explicit element name at this level, so the XML
    // reads LicenseId and LicenseStatus while the entries in propOrder keep the field names.
    // required = true only marks the element as mandatory in a generated schema; unmarshalling
    // without schema validation still accepts a document that lacks it and leaves the field null.
    @XmlElement(name = "LicenseId", required = true)
    protected String licenseId;
    @XmlElement(required = true)
    protected String rawKey;
    @XmlElement(required = true)
    protected String rawKeyContentType;
    @XmlElement(required = true)
    protected String keyType;
    // Fields without @XmlElement are optional in the schema; a null String here means no tenantId
    // element is written.
    protected String tenantId;
    @XmlElement(required = true)
    protected String unitOfMeasureType;
    // Primitive long fields default to 0, so an absent element and an explicit 0 unmarshal to the
    // same value; the Long wrapper fields below stay null instead.
    protected long capacity;
    // The date and duration values are kept as raw long numbers and nothing in this class derives
    // one from another. Setting endDate, for example, leaves durationDays unchanged.
    protected long creationDate;
    protected long startDate;
    protected long endDate;
    protected long durationDays;
    // @XmlSchemaType(name = "string") makes a generated schema type this element as xs:string
    // rather than a named type.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ValidityType validity;
    protected String ltu;
    // Wrapper Long, so a license without grace values keeps null and marshals no gracePeriod
    // element at all; unboxing that null into a long throws NullPointerException.
    protected Long gracePeriod;
    protected Long graceCapacity;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected LicenseModelType licenseModel;
    protected String subscriptionRenewalPeriod;
    protected String skuInfo;
    protected String licenseKeyPurpose;
    // Bound under the element name LicenseStatus; the nested class has no root annotation, so it
    // appears in XML only inside a License.
    @XmlElement(name = "LicenseStatus")
    protected LicenseStatus licenseStatus;
    // origin and feature are required nested objects, yet they remain null until set or
    // unmarshalled, and then no element is written for them.
    @XmlElement(required = true)
    protected Origin origin;
    @XmlElement(required = true)
    protected Feature feature;
    // Optional group of restriction lists; null means the whole Constraints element is left out.
    protected Constraints constraints;
    protected AttributeList attributeList;
    @XmlElement(required = true)
    protected MachineDetailsType machineDetails;
    @XmlElement(required = true)
    protected String featureID;
    @XmlElement(required = true)
    protected String featureVersion;
    @XmlElement(required = true)
    protected String featureDescription;
    @XmlElement(required = true)
    protected String productID;
    @XmlElement(required = true)
    protected String productVersion;
    protected String installedBy;
    protected String licenseSignature;
    protected String orderNumber;
    protected String userName;
    protected String status;
    // ltuCapacity, archivedDate and restoredDate are wrappers that can be null, while
    // installedDate and expiryDate are primitives that read as 0 when their elements are missing.
    protected Long ltuCapacity;
    protected long installedDate;
    protected Long archivedDate;
    protected Long restoredDate;
    protected long expiryDate;
    // Each ListOfString field holds a single object that is not created lazily, so its getter
    // returns null until a value is set or unmarshalled.
    protected ListOfString deviceIdList;
    protected ListOfString hostIdList;
    protected ListOfString cloudIdList;
    protected ListOfString macAddressList;
    protected String serverHostName;
    protected String serverPort;
    protected String serverProtocol;
    protected String licenseFormat;
    protected String said;
    protected String system;
    protected String uom;
    protected String purpose;
    protected String environment;
    // The element name comes from the field, isPAC, even though the accessor pair isPAC()/setPAC
    // follows the bean naming for a property called PAC; only the field name matters to the
    // binding.
    protected boolean isPAC;
    protected String productBundle;
    protected String passwordType;
    // ioDuration is an int and ioStartDate a long; both read as 0 when absent.
    protected int ioDuration;
    protected long ioStartDate;
    protected ListOfString countryList;
    protected ListOfString regionList;
    protected ListOfString continentList;
    protected ListOfString supportedOS;
    protected ListOfString machinesBlocked;
    protected ListOfString machinesAllowed;
    protected ListOfString overridesLicenseList;
    protected ListOfString dependsOnLicenseList;
    protected String annotation;
    // The field name starts with a capital letter and is used as spelled, both in propOrder and as
    // the element name, so renaming it to match its accessors would change the XML and break the
    // propOrder entry.
    protected Map<String, ListOfString> AttributeListMap;
    protected LicenseServiceStatus licenseServiceStatus;
    // Held as an int rather than a boolean, and 0 when absent; this class gives no meaning to the
    // other values.
    protected int isImplicitAllowed;
    protected boolean isNamedLicense;
    // The empty-string initializer runs for new instances and for unmarshalled ones, so a document
    // without licenseType yields "" rather than null, and marshalling writes an empty licenseType
    // element unless a caller has set null.
    protected String licenseType = "";

    // required = false matches the default for this element; both capacity values are doubles that
    // read as 0.0 when absent.
    @XmlElement(required = false)
    protected double availableCapacity;

    @XmlElement(required = false)
    protected double totalCapacity;
    
    // Optional strings; null omits the element on output.
    @XmlElement(required = false)
    protected String assignLicense;
    
    @XmlElement(required = false)
    protected String tenantName;


    // The accessors below are plain reads and writes with no validation. Nested objects and lists
    // are returned by reference, so changes made through a returned object show up in this license
    // and in what it later marshals.
    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String value) {
        this.licenseId = value;
    }

    public String getRawKey() {
        return rawKey;
    }

    public void setRawKey(String value) {
        this.rawKey = value;
    }

    public String getRawKeyContentType() {
        return rawKeyContentType;
    }

    public void setRawKeyContentType(String value) {
        this.rawKeyContentType = value;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String value) {
        this.keyType = value;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String value) {
        this.tenantId = value;
    }

    public String getUnitOfMeasureType() {
        return unitOfMeasureType;
    }

    public void setUnitOfMeasureType(String value) {
        this.unitOfMeasureType = value;
    }

    public long getCapacity() {
        return capacity;
    }

    // Stores any long, including negative values; no check ties capacity to ltuCapacity or to the
    // double capacities.
    public void setCapacity(long value) {
        this.capacity = value;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long value) {
        this.creationDate = value;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long value) {
        this.startDate = value;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long value) {
        this.endDate = value;
    }

    public long getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(long value) {
        this.durationDays = value;
    }

    public ValidityType getValidity() {
        return validity;
    }

    public void setValidity(ValidityType value) {
        this.validity = value;
    }

    public String getLtu() {
        return ltu;
    }

    public void setLtu(String value) {
        this.ltu = value;
    }

    // May return null when no grace period was given; assigning the result to a long triggers
    // unboxing and a NullPointerException in that case.
    public Long getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(Long value) {
        this.gracePeriod = value;
    }

    public Long getGraceCapacity() {
        return graceCapacity;
    }

    public void setGraceCapacity(Long value) {
        this.graceCapacity = value;
    }

    public LicenseModelType getLicenseModel() {
        return licenseModel;
    }

    public void setLicenseModel(LicenseModelType value) {
        this.licenseModel = value;
    }

    public String getSubscriptionRenewalPeriod() {
        return subscriptionRenewalPeriod;
    }

    public void setSubscriptionRenewalPeriod(String value) {
        this.subscriptionRenewalPeriod = value;
    }

    public String getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(String value) {
        this.skuInfo = value;
    }

    public String getLicenseKeyPurpose() {
        return licenseKeyPurpose;
    }

    public void setLicenseKeyPurpose(String value) {
        this.licenseKeyPurpose = value;
    }

    // Returns null when the document had no LicenseStatus element; callers must check before
    // reading any flag.
    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    public void setLicenseStatus(LicenseStatus value) {
        this.licenseStatus = value;
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setOrigin(Origin value) {
        this.origin = value;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature value) {
        this.feature = value;
    }

    public Constraints getConstraints() {
        return constraints;
    }

    public void setConstraints(Constraints value) {
        this.constraints = value;
    }

    // Unlike AttributeList.getAttributes, this getter creates nothing, so it returns null until an
    // AttributeList is set or unmarshalled.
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

    public String getFeatureID() {
        return featureID;
    }

    public void setFeatureID(String featureID) {
        this.featureID = featureID;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(String featureVersion) {
        this.featureVersion = featureVersion;
    }

    public String getFeatureDescription() {
        return featureDescription;
    }

    public void setFeatureDescription(String featureDescription) {
        this.featureDescription = featureDescription;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getInstalledBy() {
        return installedBy;
    }

    public void setInstalledBy(String installedBy) {
        this.installedBy = installedBy;
    }

    public String getLicenseSignature() {
        return licenseSignature;
    }

    public void setLicenseSignature(String licenseSignature) {
        this.licenseSignature = licenseSignature;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // Null when no archivedDate element was present or none was set.
    public Long getArchivedDate() {
        return archivedDate;
    }

    public void setArchivedDate(Long archivedDate) {
        this.archivedDate = archivedDate;
    }

    public Long getRestoredDate() {
        return restoredDate;
    }

    public void setRestoredDate(Long restoredDate) {
        this.restoredDate = restoredDate;
    }

    // Returns the stored ListOfString or null; this class never creates an empty one.
    public ListOfString getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(ListOfString deviceIdList) {
        this.deviceIdList = deviceIdList;
    }

    public ListOfString getHostIdList() {
        return hostIdList;
    }

    public void setHostIdList(ListOfString hostIdList) {
        this.hostIdList = hostIdList;
    }

    public ListOfString getCloudIdList() {
        return cloudIdList;
    }

    public void setCloudIdList(ListOfString cloudIdList) {
        this.cloudIdList = cloudIdList;
    }

    public ListOfString getMacAddressList() {
        return macAddressList;
    }

    public void setMacAddressList(ListOfString macAddressList) {
        this.macAddressList = macAddressList;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public void setServerHostName(String serverHostName) {
        this.serverHostName = serverHostName;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    public void setServerProtocol(String serverProtocol) {
        this.serverProtocol = serverProtocol;
    }

    public String getLicenseFormat() {
        return licenseFormat;
    }

    public void setLicenseFormat(String licenseFormat) {
        this.licenseFormat = licenseFormat;
    }

    public String getSaid() {
        return said;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    // Bean-style name for the isPAC field; the binding ignores this method and uses the field.
    public boolean isPAC() {
        return isPAC;
    }

    public void setPAC(boolean isPAC) {
        this.isPAC = isPAC;
    }

    public String getProductBundle() {
        return productBundle;
    }

    public void setProductBundle(String productBundle) {
        this.productBundle = productBundle;
    }

    public String getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(String passwordType) {
        this.passwordType = passwordType;
    }

    public int getIoDuration() {
        return ioDuration;
    }

    public void setIoDuration(int ioDuration) {
        this.ioDuration = ioDuration;
    }

    public long getIoStartDate() {
        return ioStartDate;
    }

    public void setIoStartDate(long ioStartDate) {
        this.ioStartDate = ioStartDate;
    }

    public ListOfString getCountryList() {
        return countryList;
    }

    public void setCountryList(ListOfString countryList) {
        this.countryList = countryList;
    }

    public ListOfString getRegionList() {
        return regionList;
    }

    public void setRegionList(ListOfString regionList) {
        this.regionList = regionList;
    }

    public ListOfString getContinentList() {
        return continentList;
    }

    public void setContinentList(ListOfString continentList) {
        this.continentList = continentList;
    }

    public ListOfString getSupportedOS() {
        return supportedOS;
    }

    public void setSupportedOS(ListOfString supportedOS) {
        this.supportedOS = supportedOS;
    }

    public ListOfString getMachinesBlocked() {
        return machinesBlocked;
    }

    public void setMachinesBlocked(ListOfString machinesBlocked) {
        this.machinesBlocked = machinesBlocked;
    }

    public ListOfString getMachinesAllowed() {
        return machinesAllowed;
    }

    public void setMachinesAllowed(ListOfString machinesAllowed) {
        this.machinesAllowed = machinesAllowed;
    }

    public ListOfString getOverridesLicenseList() {
        return overridesLicenseList;
    }

    public void setOverridesLicenseList(ListOfString overridesLicenseList) {
        this.overridesLicenseList = overridesLicenseList;
    }

    public ListOfString getDependsOnLicenseList() {
        return dependsOnLicenseList;
    }

    public void setDependsOnLicenseList(ListOfString dependsOnLicenseList) {
        this.dependsOnLicenseList = dependsOnLicenseList;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    // Returns the raw int; with the element absent the value is 0.
    public int getIsImplicitAllowed() {
        return isImplicitAllowed;
    }

    public void setIsImplicitAllowed(int isImplicitAllowed) {
        this.isImplicitAllowed = isImplicitAllowed;
    }

    public boolean isNamedLicense() {
        return isNamedLicense;
    }

    public void setNamedLicense(boolean isNamedLicense) {
        this.isNamedLicense = isNamedLicense;
    }

    public String getLicenseType() {
        return licenseType;
    }

    // Accepts null, which replaces the "" default, so getLicenseType can then return null and no
    // licenseType element is written.
    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public double getAvailableCapacity() {
        return availableCapacity;
    }

    public void setAvailableCapacity(double availableCapacity) {
        this.availableCapacity = availableCapacity;
    }

    public double getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(double totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public String getAssignLicense() {
        return assignLicense;
    }

    public void setAssignLicense(String assignLicense) {
        this.assignLicense = assignLicense;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // Null-capable like gracePeriod, so callers that unbox the result must check for null first.
    public Long getLtuCapacity() {
        return ltuCapacity;
    }

    public void setLtuCapacity(Long ltuCapacity) {
        this.ltuCapacity = ltuCapacity;
    }

    public long getInstalledDate() {
        return installedDate;
    }

    public void setInstalledDate(long installedDate) {
        this.installedDate = installedDate;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    // Returns the live map or null; entries added through it change this license directly.
    public Map<String, ListOfString> getAttributeListMap() {
        return AttributeListMap;
    }

    // No this prefix is needed because the lowercase parameter does not shadow the capitalized
    // field.
    public void setAttributeListMap(Map<String, ListOfString> attributeListMap) {
        AttributeListMap = attributeListMap;
    }

    public LicenseServiceStatus getLicenseServiceStatus() {
        return licenseServiceStatus;
    }

    public void setLicenseServiceStatus(LicenseServiceStatus licenseServiceStatus) {
        this.licenseServiceStatus = licenseServiceStatus;
    }


    // Anonymous type (name = ""), so a generated schema defines it inline under its parent, while
    // the root annotation also lets it be marshalled on its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "attributes"
    })
    @XmlRootElement(name = "AttributeList")
    public static class AttributeList {

        // Has no setter; callers fill it through the list that getAttributes returns.
        @XmlElement(required = true)
        protected List<AttributeType> attributes;

        // Creates the list on first call, so this never returns null. Because the live list is
        // returned, adding items changes what is marshalled: after new
        // AttributeList().getAttributes().add(a) and add(b), the element holds two attributes
        // entries in insertion order.
        public List<AttributeType> getAttributes() {
            if (attributes == null) {
                attributes = new ArrayList<AttributeType>();
            }
            return this.attributes;
        }

    }

    // Each of the six child groups is optional and null when missing; when present they are
    // written in the propOrder sequence shown.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "overrides",
            "dependsOn",
            "locationList",
            "lockList",
            "hostList",
            "supportedOSList"
    })
    @XmlRootElement(name = "Constraints")
    public static class Constraints {

        protected Overrides overrides;
        protected DependsOn dependsOn;
        protected LocationList locationList;
        protected LockList lockList;
        protected HostList hostList;
        protected SupportedOSList supportedOSList;

        // Like the other Constraints getters, returns null until a value is set or unmarshalled;
        // none of them create objects lazily.
        public Overrides getOverrides() {
            return overrides;
        }

        public void setOverrides(Overrides value) {
            this.overrides = value;
        }

        public DependsOn getDependsOn() {
            return dependsOn;
        }

        public void setDependsOn(DependsOn value) {
            this.dependsOn = value;
        }

        public LocationList getLocationList() {
            return locationList;
        }

        public void setLocationList(LocationList value) {
            this.locationList = value;
        }

        public LockList getLockList() {
            return lockList;
        }

        public void setLockList(LockList value) {
            this.lockList = value;
        }


        public HostList getHostList() {
            return hostList;
        }


        public void setHostList(HostList value) {
            this.hostList = value;
        }


        public SupportedOSList getSupportedOSList() {
            return supportedOSList;
        }


        public void setSupportedOSList(SupportedOSList value) {
            this.supportedOSList = value;
        }


        // Holds a list of license id strings, each written as its own repeated licenseID element.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "licenseID"
        })
        @XmlRootElement(name = "DependsOn")
        public static class DependsOn {

            @XmlElement(required = true)
            protected List<String> licenseID;

            // Lazily creates and returns the live list, so callers add ids through it and never
            // receive null.
            public List<String> getLicenseID() {
                if (licenseID == null) {
                    licenseID = new ArrayList<String>();
                }
                return this.licenseID;
            }

        }


        // Wraps a repeated host element; an empty list writes no host children.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "host"
        })
        @XmlRootElement(name = "HostList")
        public static class HostList {

            @XmlElement(required = true)
            protected List<Host> host;

            // Same lazy pattern: the list is created on first call and mutated in place.
            public List<Host> getHost() {
                if (host == null) {
                    host = new ArrayList<Host>();
                }
                return this.host;
            }


            // Pairs a host name with an access value, both marked required in the schema but null
            // until set.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "name",
                    "access"
            })
            @XmlRootElement(name = "Host")
            public static class Host {

                @XmlElement(required = true)
                protected String name;
                @XmlElement(required = true)
                protected AccessType access;

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

                public AccessType getAccess() {
                    return access;
                }

                public void setAccess(AccessType value) {
                    this.access = value;
                }

            }

        }


        // Wraps a repeated location element whose items are created by callers and added through
        // getLocation.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "location"
        })
        @XmlRootElement(name = "LocationList")
        public static class LocationList {

            @XmlElement(required = true)
            protected List<Location> location;

            // Returns the live list, creating it on first use so the result is never null.
            public List<Location> getLocation() {
                if (location == null) {
                    location = new ArrayList<Location>();
                }
                return this.location;
            }


            // Each location is a name with a type; both are written in that order.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "name",
                    "type"
            })
            @XmlRootElement(name = "Location")
            public static class Location {

                @XmlElement(required = true)
                protected String name;
                @XmlElement(required = true)
                protected LocationType type;


                public String getName() {
                    return name;
                }


                public void setName(String value) {
                    this.name = value;
                }


                public LocationType getType() {
                    return type;
                }


                public void setType(LocationType value) {
                    this.type = value;
                }

            }

        }


        // Has no @XmlRootElement, so it is marshalled only as a nested element inside Constraints
        // and not as a document of its own.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "lock"
        })
        public static class LockList {

            @XmlElement(required = true)
            protected List<Lock> lock;

            // Lazily creates the lock list; items are added through the returned list because
            // there is no setter.
            public List<Lock> getLock() {
                if (lock == null) {
                    lock = new ArrayList<Lock>();
                }
                return this.lock;
            }


            // Also has no root annotation; each lock is a value string with its lock type, written
            // as value then lockType.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "value",
                    "lockType"
            })
            public static class Lock {

                @XmlElement(required = true)
                protected String value;
                @XmlElement(required = true)
                protected LockType lockType;


                public String getValue() {
                    return value;
                }


                public void setValue(String value) {
                    this.value = value;
                }


                public LockType getLockType() {
                    return lockType;
                }


                public void setLockType(LockType value) {
                    this.lockType = value;
                }

            }

        }


        // Same shape as DependsOn, a list of license id strings, but bound under its own Overrides
        // element.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "licenseID"
        })
        @XmlRootElement(name = "Overrides")
        public static class Overrides {

            @XmlElement(required = true)
            protected List<String> licenseID;


            // Creates the list on first call and returns it live; duplicate ids are kept, since a
            // plain ArrayList does no de-duplication.
            public List<String> getLicenseID() {
                if (licenseID == null) {
                    licenseID = new ArrayList<String>();
                }
                return this.licenseID;
            }

        }


        // Repeated supportedOS strings; this group sits inside Constraints, separate from the
        // top-level supportedOS field.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "supportedOS"
        })
        @XmlRootElement(name = "SupportedOSList")
        public static class SupportedOSList {

            @XmlElement(required = true)
            protected List<String> supportedOS;

            // Lazily created and never null; entries keep the order in which they were added.
            public List<String> getSupportedOS() {
                if (supportedOS == null) {
                    supportedOS = new ArrayList<String>();
                }
                return this.supportedOS;
            }

        }

    }


    // Element names are Id, as explicitly named, and version, taken from the field name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "id",
            "version"
    })
    @XmlRootElement(name = "Feature")
    public static class Feature {

        @XmlElement(name = "Id", required = true)
        protected String id;

        @XmlElement(required = true)
        protected String version;

        public String getId() {
            return id;
        }

        // Accepts any string, including null, which leaves the required Id element out on output.
        public void setId(String value) {
            this.id = value;
        }


        public String getVersion() {
            return version;
        }


        public void setVersion(String value) {
            this.version = value;
        }

    }


    // Six primitive boolean flags, each false when its element is absent, so a missing flag cannot
    // be told apart from an explicit false. The element names come from the fields (isBlacklisted
    // and so on), while the bean-style getters gain an extra "is" prefix, as in isIsExpired. There
    // is no root annotation, so it is marshalled only inside a License.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "isBlacklisted",
            "isActivated",
            "isExpired",
            "isTampered",
            "isIOValid",
            "isLockValid"
    })
    public static class LicenseStatus {

        protected boolean isBlacklisted;
        protected boolean isActivated;
        protected boolean isExpired;
        protected boolean isTampered;
        protected boolean isIOValid;
        protected boolean isLockValid;


        // Reads the field directly; the doubled prefix has no effect on the XML name.
        public boolean isIsBlacklisted() {
            return isBlacklisted;
        }


        public void setIsBlacklisted(boolean value) {
            this.isBlacklisted = value;
        }


        public boolean isIsActivated() {
            return isActivated;
        }


        public void setIsActivated(boolean value) {
            this.isActivated = value;
        }


        public boolean isIsExpired() {
            return isExpired;
        }


        public void setIsExpired(boolean value) {
            this.isExpired = value;
        }


        public boolean isIsTampered() {
            return isTampered;
        }


        public void setIsTampered(boolean value) {
            this.isTampered = value;
        }


        public boolean isIsIOValid() {
            return isIOValid;
        }


        public void setIsIOValid(boolean value) {
            this.isIOValid = value;
        }


        public boolean isIsLockValid() {
            return isLockValid;
        }


        public void setIsLockValid(boolean value) {
            this.isLockValid = value;
        }

    }


    // Only system is marked required; the other four strings are optional and omitted when null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "system",
            "user",
            "purpose",
            "orderID",
            "said"
    })
    @XmlRootElement(name = "Origin")
    public static class Origin {

        @XmlElement(required = true)
        protected String system;

        protected String user;

        protected String purpose;

        protected String orderID;

        // Bound as SAID, with accessors getSAID and setSAID; the top-level License has a separate
        // said field that this class neither reads nor writes.
        @XmlElement(name = "SAID")
        protected String said;


        public String getSystem() {
            return system;
        }


        public void setSystem(String value) {
            this.system = value;
        }


        public String getUser() {
            return user;
        }


        public void setUser(String value) {
            this.user = value;
        }


        public String getPurpose() {
            return purpose;
        }


        public void setPurpose(String value) {
            this.purpose = value;
        }


        public String getOrderID() {
            return orderID;
        }


        public void setOrderID(String value) {
            this.orderID = value;
        }


        // Returns the value stored under the SAID element, or null when that element is absent.
        public String getSAID() {
            return said;
        }


        public void setSAID(String value) {
            this.said = value;
        }

    }

}
