/*
 * Holds one licence's values as plain fields: HPCrypto fills them through the setters once a
 * licence verifies, and callers read them through the getters. A copy made by the copy constructor
 * or by clone always gets its own attribute map and lists, so changing a copy's attributes never
 * changes the original. The signature getter throws when no signature is set, so code that may
 * meet an unread licence reads the field instead. Equality and hash are built on licence id,
 * feature id, feature version and signature.
 */
package com.hp.autopassj.cryptolib.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.exception.AutopassJException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A licence as the library uses it once its text has been read and its
 * signature verified (see
 * {@code HPCrypto.decryptLicense(String, int)}): licence id, the feature it
 * enables, capacity, start and expiry, signature and the raw licence text it
 * was read from.
 * <p>
 * Start and expiry dates ("ext" dates) are counted in days since 1 January
 * 1970 (UTC); an expiry of {@code 900703} means the licence never expires.
 */
public class License implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(License.class.getPackage());

	/** Licence id. Subclasses set it directly when they copy another licence. */
	protected String licenseID;

	private int featureID;
	private String featureVersion;
	private String featureDescription;
	private String rawLicense;
	private String signature;
	/**
	 * The capacity as written in the licence; HPCrypto also starts actualCapacity at this same
	 * value.
	 */
	private long capacity;
	private long actualCapacity;
	/**
	 * HPCrypto never sets this, so it stays 0 for every licence that HPCrypto builds.
	 */
	private long lockedCapacity;
	private long extStartDate;
	private long extExpiryDate;
	private boolean subscription;

	/** Further licence fields (origin, locks...), by name. Never null. */
	private HashMap<String, List<String>> attributeList = new HashMap<String, List<String>>();

	/**
	 * Creates an empty licence.
	 */
	public License() {
	}

	/**
	 * Creates a copy of a licence. The capacities are read through the getters,
	 * so a subclass's own values are taken; the attribute list is copied, not
	 * shared.
	 *
	 * @param argLicense the licence to copy
	 */
	public License(License argLicense) {
		// Every value except the signature and the attribute map is read through its getter, so an
		// overriding getter in a subclass decides what gets copied.
		this.licenseID = argLicense.getLicenseID();
		this.featureID = argLicense.getFeatureID();
		this.featureVersion = argLicense.getFeatureVersion();
		this.featureDescription = argLicense.getFeatureDescription();
		this.rawLicense = argLicense.getRawLicense();
		// Read from the field rather than through getSignature, because that getter throws 5979
		// for a licence without a signature, such as the unread licence that FloatingLicense
		// copies.
		this.signature = argLicense.signature;
		this.capacity = argLicense.getCapacityLong();
		this.actualCapacity = argLicense.getActualCapacityLong();
		this.lockedCapacity = argLicense.getLockedCapacityLong();
		this.extStartDate = argLicense.getExtStartDate();
		this.extExpiryDate = argLicense.getExtExpiryDate();
		this.subscription = argLicense.isSubscription();
		// A deep copy of the lists, so adding a value to this licence's attributes later leaves
		// the source licence untouched.
		this.attributeList = copyOf(argLicense.attributeList);
	}

	/**
	 * Copies the map and each list in it; a null list stays null and the strings are shared. A
	 * null map gives an empty map, which keeps the never-null rule.
	 */
	private static HashMap<String, List<String>> copyOf(Map<String, List<String>> argAttributes) {
		HashMap<String, List<String>> copy = new HashMap<String, List<String>>();
		if (argAttributes != null) {
			for (Map.Entry<String, List<String>> entry : argAttributes.entrySet()) {
				copy.put(entry.getKey(), entry.getValue() == null ? null : new ArrayList<String>(entry.getValue()));
			}
		}
		return copy;
	}

	/**
	 * @return a copy of this licence (of the same class) with its own attribute
	 *         list
	 */
	@Override
	public Object clone() {
		try {
			// Object.clone copies every field as it is, so without the next line the attribute map
			// would be shared.
			License copy = (License) super.clone();
			copy.attributeList = copyOf(this.attributeList);
			return copy;
		} catch (CloneNotSupportedException e) {
			// License is Cloneable, so Object.clone does not refuse it.
			throw new IllegalStateException(e);
		}
	}

	public String getLicenseID() {
		return licenseID;
	}

	public void setLicenseID(String argLicenseID) {
		this.licenseID = argLicenseID;
	}

	public int getFeatureID() {
		return featureID;
	}

	public void setFeatureID(int argFeatureID) {
		this.featureID = argFeatureID;
	}

	public String getFeatureVersion() {
		return featureVersion;
	}

	public void setFeatureVersion(String argFeatureVersion) {
		this.featureVersion = argFeatureVersion;
	}

	public String getFeatureDescription() {
		return featureDescription;
	}

	public void setFeatureDescription(String argFeatureDescription) {
		this.featureDescription = argFeatureDescription;
	}

	/**
	 * @return the licence text this licence was read from
	 */
	public String getRawLicense() {
		return rawLicense;
	}

	public void setRawLicense(String argRawLicense) {
		this.rawLicense = argRawLicense;
	}

	/**
	 * @return the signature of the licence (Base64)
	 * @throws AutopassJException 5979 when the licence carries no signature
	 */
	public String getSignature() throws AutopassJException {
		// An unread licence, built without going through HPCrypto, has no signature and fails here
		// instead of returning null.
		if (signature == null) {
			throw new AutopassJException(5979,
					MESSAGES.getFormattedMessage("exception.license.signature.missing", getLicenseID()));
		}
		return signature;
	}

	public void setSignature(String argSignature) {
		this.signature = argSignature;
	}

	/**
	 * @return the capacity, cut to an int (the low 32 bits)
	 */
	public int getCapacity() {
		// For example, a capacity of 3000000000 comes back as -1294967296; getCapacityLong gives
		// the full value.
		return (int) capacity;
	}

	public long getCapacityLong() {
		return capacity;
	}

	public void setCapacity(long argCapacity) {
		this.capacity = argCapacity;
	}

	/**
	 * @return the actual capacity, cut to an int (the low 32 bits)
	 */
	public int getActualCapacity() {
		return (int) actualCapacity;
	}

	public long getActualCapacityLong() {
		return actualCapacity;
	}

	public void setActualCapacity(long argActualCapacity) {
		this.actualCapacity = argActualCapacity;
	}

	/**
	 * @return the locked capacity, cut to an int (the low 32 bits)
	 */
	public int getLockedCapacity() {
		return (int) lockedCapacity;
	}

	public long getLockedCapacityLong() {
		return lockedCapacity;
	}

	public void setLockedCapacity(long argLockedCapacity) {
		this.lockedCapacity = argLockedCapacity;
	}

	/**
	 * @return the start date in days since 1 January 1970 (UTC)
	 */
	public long getExtStartDate() {
		return extStartDate;
	}

	public void setExtStartDate(long argExtStartDate) {
		this.extStartDate = argExtStartDate;
	}

	/**
	 * @return the expiry date in days since 1 January 1970 (UTC); 900703 for a
	 *         licence that never expires
	 */
	public long getExtExpiryDate() {
		return extExpiryDate;
	}

	public void setExtExpiryDate(long argExtExpiryDate) {
		this.extExpiryDate = argExtExpiryDate;
	}

	/**
	 * @return true for a subscription licence
	 */
	public boolean isSubscription() {
		return subscription;
	}

	public void setSubscription(boolean argSubscription) {
		this.subscription = argSubscription;
	}

	/**
	 * @return the further fields of the licence by name (the live map, never
	 *         null)
	 */
	public HashMap<String, List<String>> getAttibuteList() {
		// Callers add to and change this map directly; it is the same map that the copy
		// constructor and clone duplicate.
		return attributeList;
	}

	/**
	 * Licences are equal when licence id, feature id, feature version and
	 * signature are equal; licences without an id (not read) are equal when
	 * their raw licences are.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof License)) {
			return false;
		}
		License other = (License) obj;
		// The signature is compared by field because getSignature throws when it is null. The last
		// term matters only when the id is null: two unread licences, each with feature 0, no
		// version and no signature, are equal only when their raw texts are equal. Because
		// instanceof is used, a FloatingLicense can equal a plain License holding the same values.
		return getFeatureID() == other.getFeatureID()
				&& Objects.equals(getLicenseID(), other.getLicenseID())
				&& Objects.equals(getFeatureVersion(), other.getFeatureVersion())
				&& Objects.equals(signature, other.signature)
				&& (getLicenseID() != null || Objects.equals(rawLicense, other.rawLicense));
	}

	@Override
	public int hashCode() {
		// Leaves out the raw text; equal licences always share id, feature id, version and
		// signature, so they still hash alike.
		return Objects.hash(getLicenseID(), getFeatureID(), getFeatureVersion(), signature);
	}

	@Override
	public String toString() {
		return "License [id=" + getLicenseID() + ", feature=" + getFeatureID() + ":" + getFeatureVersion() + "]";
	}
}
