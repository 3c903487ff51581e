/*
 * JAXB binding of the signed part of a licence element. The unmarshaller fills the fields directly
 * through field access, and the nested types hold the elements that carry attributes or children.
 * There are no setters, so values enter only by unmarshalling and leave only through the getters.
 * The propOrder fixes the order in which elements are written back. HPCrypto marshals this part to
 * rebuild the bytes a signature covers, so reordering propOrder changes those bytes.
 */
package com.hp.autopassj.cryptolib.core.hplicense;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed part of an HPLicense: every element before the envelope
 * (description and signature, see {@link HPLicenseType}). Values are kept as
 * the text they are written with, so a licence is written back exactly as it
 * was read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CoreHPLicenseType", propOrder = {
    "licenseVersion",
    "licenseID",
    "keyID",
    "productInfo",
    "ltu",
    "creation",
    "activation",
    "expiration",
    "capacity",
    "validity",
    "origin",
    "constraints"
})
public class CoreHPLicenseType {

    // HPCrypto only copies this value into the licence's attribute list under licenseVersion.
    private String licenseVersion;
    // Required in the schema, yet HPCrypto checks it itself and refuses a licence whose id is
    // blank after trimming (5978).
    @XmlElement(required = true)
    private String licenseID;
    // Two ids joined by "~": the common name of the signing key, then the id of the secret key.
    @XmlElement(required = true)
    private String keyID;
    // Base64 AES ciphertext of the feature the licence enables.
    @XmlElement(required = true)
    private String productInfo;
    private String ltu;
    // HPCrypto uses this as the start date when activation is blank, and also copies it as the
    // attribute creation.
    private String creation;
    // HPCrypto prefers this start date over creation and turns it into days since 1970 (UTC).
    private String activation;
    // Its value is a date or FOREVER in any case; HPCrypto refuses a licence without it (5978) and
    // does not read its type attribute.
    private Expiration expiration;
    // HPCrypto parses its value as a long and keeps its uom as the attribute uom.
    private Capacity capacity;
    // Only the value subscription, in any case, makes HPCrypto mark the licence as a subscription.
    private String validity;
    private Origin origin;
    private Constraints constraints;

    // JAXB creates instances through this no-argument constructor before it fills the fields.
    public CoreHPLicenseType() {
    }

    public String getLicenseVersion() {
        return licenseVersion;
    }

    public String getLicenseID() {
        return licenseID;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getLtu() {
        return ltu;
    }

    public String getCreation() {
        return creation;
    }

    public String getActivation() {
        return activation;
    }

    public Expiration getExpiration() {
        return expiration;
    }

    public Capacity getCapacity() {
        return capacity;
    }

    public String getValidity() {
        return validity;
    }

    public Origin getOrigin() {
        return origin;
    }

    public Constraints getConstraints() {
        return constraints;
    }

    /**
     * {@code <expiration type="...">FOREVER</expiration>}: a date or FOREVER,
     * with the type of the value.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "LicenseExpirationType", propOrder = {"value"})
    public static class Expiration {
        // The element's text content; with field access JAXB writes it straight into this field.
        @XmlValue
        private String value;
        @XmlAttribute
        private String type;

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * {@code <capacity uom="units">1</capacity>}: the licensed capacity and its
     * unit of measure.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "LicenseCapacityType", propOrder = {"value"})
    public static class Capacity {
        @XmlValue
        private String value;
        @XmlAttribute
        private String uom;

        public String getValue() {
            return value;
        }

        public String getUom() {
            return uom;
        }
    }

    /**
     * {@code <origin>}: the system that issued the licence, the user it was
     * issued to and its purpose.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "LicenseOriginType", propOrder = {"system", "user", "purpose"})
    public static class Origin {
        private String system;
        private String user;
        private String purpose;

        public String getSystem() {
            return system;
        }

        public String getUser() {
            return user;
        }

        public String getPurpose() {
            return purpose;
        }
    }

    /**
     * {@code <constraints><lockList>...</lockList></constraints>}.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "LicenseConstraintsType", propOrder = {"lockList"})
    public static class Constraints {
        private LockList lockList;

        public LockList getLockList() {
            return lockList;
        }
    }

    /**
     * {@code <lockList>}: the locks of the licence, in order.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "LicenseLockListType", propOrder = {"lock"})
    public static class LockList {
        // May be null until getLock is first called, which is why callers read it only through
        // that getter.
        private List<Lock> lock;

        /**
         * @return the locks (the live list, never null)
         */
        public List<Lock> getLock() {
            // Creating the list on first use lets callers iterate or add without a null check;
            // items added to the returned list become part of this lock list.
            if (lock == null) {
                lock = new ArrayList<Lock>();
            }
            return lock;
        }
    }

    /**
     * {@code <lock type="...">value</lock>}: one lock, its type and value.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "LicenseLockType", propOrder = {"value"})
    public static class Lock {
        @XmlValue
        private String value;
        @XmlAttribute
        private String type;

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }
    }
}
