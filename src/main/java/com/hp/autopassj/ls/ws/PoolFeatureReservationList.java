/*
 * Holds the PoolFeatureReservation entries of a reservation reply in document order, bound to
 * repeated pools elements.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The pool-to-feature reservations of a ResponsePoolFeatureReservation.
 * <p>
 * Field-bound; each entry is written as a pools element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PoolFeatureReservationList", propOrder = { "pools" })
public class PoolFeatureReservationList {

	// Stays null when the reply has no pools elements, until the getter replaces it with an empty
	// list.
	protected List<PoolFeatureReservation> pools;

	/**
	 * Never returns null: a reply without pools gives an empty list, which
	 * AutopassJConcurrent.restrictReservationPool reports as "pool not found".
	 */
	public List<PoolFeatureReservation> getPools() {
		if (pools == null) {
			pools = new ArrayList<PoolFeatureReservation>();
		}
		// This is the live list, so edits by callers change this object.
		return this.pools;
	}

}
