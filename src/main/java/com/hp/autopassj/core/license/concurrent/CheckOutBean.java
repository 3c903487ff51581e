/*
 * Carries the result of a commuter checkout in three mutable fields that start null and are filled
 * through setters. The results list is kept and returned by reference, and the checkout id stays
 * null unless a caller sets one.
 */
package com.hp.autopassj.core.license.concurrent;

import com.hp.autopassj.cryptolib.core.Result;

import java.util.List;

/**
 * The outcome of a commuter checkout: its description, the unique checkout id the license server
 * gave it and the result for each requested feature.
 */
public class CheckOutBean {

	/** The description of the checkout. */
	private String m_checkOutDescription;

	/** The unique id of the checkout. */
	private String m_checkOutId;

	/** The results of the checkout. */
	private List<Result> m_results;

	/**
	 * Creates an empty bean.
	 */
	public CheckOutBean() {
	}

	/**
	 * @return the description of the checkout
	 */
	public String getCheckOutDescription() {
		return m_checkOutDescription;
	}

	/**
	 * @param argCheckOutDescription the description of the checkout
	 */
	public void setCheckOutDescription(String argCheckOutDescription) {
		m_checkOutDescription = argCheckOutDescription;
	}

	/**
	 * @return the unique id of the checkout, null when no result carries one
	 */
	public String getCheckOutId() {
		return m_checkOutId;
	}

	/**
	 * @param argCheckOutId the unique id of the checkout
	 */
	public void setCheckOutId(String argCheckOutId) {
		m_checkOutId = argCheckOutId;
	}

	/**
	 * @return the results of the checkout
	 */
	public List<Result> getResults() {
		// Null until setResults has been called.
		return m_results;
	}

	/**
	 * @param argResults the results of the checkout
	 */
	public void setResults(List<Result> argResults) {
		// The list is kept as given, so later changes made to it by the caller show here.
		m_results = argResults;
	}
}
