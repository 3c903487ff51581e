package com.hp.autopassj.core.license;

/**
 * The kinds of stored licenses that a license report leaves out, as asked for by
 * AutopassJ.getUnReportedLicenses.
 */
public enum UnReportedLicenseType {

	/** Every kind below. */
	ALL,

	/** Licenses whose expiry date has passed. */
	EXPIRED,

	/** Licenses named in the blacklist of the product definition. */
	BLACKLISTED
}
