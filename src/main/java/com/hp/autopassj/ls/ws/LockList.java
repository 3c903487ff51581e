package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The root element is LockList. Each item is written as a lock element, named after the field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lockList", propOrder = { "lock" })
@XmlRootElement(name = "LockList")
public class LockList {

	// required marks the element as mandatory in the schema only. An empty list marshals no lock
	// elements.
	@XmlElement(required = true)
	protected List<Lock> lock;

	/**
	 * Gets the value of the lock property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the lock property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLock().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Lock }
	 * 
	 * 
	 */
	public List<Lock> getLock() {
		if (lock == null) {
			lock = new ArrayList<Lock>();
		}
		return this.lock;
	}

	// An anonymous XML type, since its name is empty. The root name Lock applies only when a Lock
	// is marshalled on its own; inside LockList the item name is lock.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value", "type" })
	@XmlRootElement(name = "Lock")
	public static class Lock {
		@XmlElement(required = true)
		protected String value;
		// Written as the LockType constant name.
		@XmlElement(required = true)
		protected LockType type;

		/**
		 * Gets the value of the value property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the type property.
		 * 
		 * @return possible object is {@link LockType }
		 * 
		 */
		public LockType getType() {
			return type;
		}

		/**
		 * Sets the value of the type property.
		 * 
		 * @param value allowed object is {@link LockType }
		 * 
		 */
		public void setType(LockType value) {
			this.type = value;
		}

	}
}
