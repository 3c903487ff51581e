/*
 * Holds what a commuter checkout made for another client produced: the file of licenses, the
 * checkout's unique id and description, and the results of the features that failed. It is a plain
 * mutable holder with no checks. Every field starts null, and each getter returns exactly the
 * object its setter was given, with no copy of the file or the list.
 */
package com.hp.autopassj.core.license.concurrent;

import com.hp.autopassj.cryptolib.core.Result;

import java.io.File;
import java.util.List;

/**
 * The outcome of a commuter checkout made for another client: the file holding the licenses
 * checked out, the unique id and description of the checkout, and the results of the features
 * that could not be checked out.
 */
public class RemoteCommuterCheckOutBean {

	/** The file holding the licenses checked out. */
	private File m_checkOutfile;

	/** The unique id of the checkout. */
	private String m_uniqueId;

	/** The description of the checkout. */
	private String m_description;

	/** The results of the features that could not be checked out. */
	private List<Result> m_errorResults;

	/**
	 * Creates an empty bean.
	 */
	public RemoteCommuterCheckOutBean() {
	}

	/**
	 * @return the file holding the licenses checked out
	 */
	public File getCheckOutfile() {
		// Null until setCheckOutfile is called; null is also accepted as a value.
		return m_checkOutfile;
	}

	/**
	 * @param argCheckOutfile the file holding the licenses checked out
	 */
	public void setCheckOutfile(File argCheckOutfile) {
		m_checkOutfile = argCheckOutfile;
	}

	/**
	 * @return the unique id of the checkout
	 */
	public String getUniqueId() {
		return m_uniqueId;
	}

	/**
	 * @param argUniqueId the unique id of the checkout
	 */
	public void setUniqueId(String argUniqueId) {
		m_uniqueId = argUniqueId;
	}

	/**
	 * @return the description of the checkout, null until a license was checked out
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * @param argDescription the description of the checkout
	 */
	public void setDescription(String argDescription) {
		m_description = argDescription;
	}

	/**
	 * @return the results of the features that could not be checked out
	 */
	public List<Result> getErrorResults() {
		// This is the list the caller set, so changes made through it show in the bean, and it is
		// null when never set.
		return m_errorResults;
	}

	/**
	 * @param argErrorResults the results of the features that could not be checked out
	 */
	public void setErrorResults(List<Result> argErrorResults) {
		m_errorResults = argErrorResults;
	}
}
