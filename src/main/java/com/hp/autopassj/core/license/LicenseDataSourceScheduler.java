package com.hp.autopassj.core.license;

/**
 * Decides when the local license store reads its data source again. Without a scheduler the
 * store reads the data source again on every access after the data source changed; with one, it
 * does so only when the scheduler says the time has come (for example at fixed intervals chosen by
 * the product).
 */
public abstract class LicenseDataSourceScheduler {

	/**
	 * Creates a scheduler.
	 */
	public LicenseDataSourceScheduler() {
	}

	/**
	 * Tells whether the store should read its data source again now.
	 *
	 * @param argLastSyncTime the time, in milliseconds, the store last read its data source
	 * @return true to read the data source again (when it changed)
	 */
	public abstract boolean isSyncRequired(long argLastSyncTime);
}
