/*
 * Passes the outcome of a subscription file access back to its caller: a success flag, false until
 * setSuccess is called, and the subscriptions read, null until setLicFromDS is called.
 */
package com.hp.autopassj.core.license.subscription;

import java.util.List;

/**
 * The result of an access to the subscription file: whether it succeeded and, for a read, the
 * subscriptions read.
 */
public class SubscriptionResult {

	/** Whether the access succeeded. */
	boolean isSuccess = false;

	/** The subscriptions read from the data source. */
	private List<SubscriptionParameter> licFromDS;

	/**
	 * Creates an unsuccessful result without subscriptions.
	 */
	public SubscriptionResult() {
	}

	/**
	 * @param argSuccess whether the access succeeded
	 */
	public void setSuccess(boolean argSuccess) {
		// isSuccess has package access and no getter in this class, so code outside this package
		// can only write it.
		this.isSuccess = argSuccess;
	}

	/**
	 * @return the subscriptions read; may be null
	 */
	public List<SubscriptionParameter> getLicFromDS() {
		return licFromDS;
	}

	/**
	 * @param argLicFromDS the subscriptions read
	 */
	public void setLicFromDS(List<SubscriptionParameter> argLicFromDS) {
		// Stored by reference, not copied.
		this.licFromDS = argLicFromDS;
	}
}
