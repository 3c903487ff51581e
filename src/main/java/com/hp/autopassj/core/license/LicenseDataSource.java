package com.hp.autopassj.core.license;

import com.hp.autopassj.exception.license.DataSourceNotFoundException;
import com.hp.autopassj.exception.license.DataSourcePersistException;

import java.util.List;

/**
 * Where the licenses of an autopass group are kept. The local license store reads every license
 * from it, persists the licenses it adds and removes the ones it drops; it reads again whenever
 * the data source reports a change ({@link #isDirty(long)}). Licenses are kept as their raw
 * license strings and are decoded and verified again each time they are read.
 * <p>
 * The default data source is the license file named by "autopassj.license.file"
 * ({@link LicenseTextDataSource}); a product may pass its own to AutopassJ instead.
 * </p>
 */
public abstract class LicenseDataSource {

	/**
	 * Creates a data source.
	 */
	public LicenseDataSource() {
	}

	/**
	 * Reads every license kept in the data source.
	 *
	 * @return the raw license strings, never null (empty when nothing is kept)
	 * @throws DataSourceNotFoundException when the data source cannot be found
	 * @throws DataSourcePersistException  when the data source cannot be read
	 */
	public abstract List<String> getLicenses() throws DataSourceNotFoundException, DataSourcePersistException;

	/**
	 * Adds licenses to the data source. Licenses already kept are not added twice.
	 *
	 * @param argLicenses the raw license strings
	 * @return true when the data source was written
	 * @throws DataSourceNotFoundException when the data source cannot be found
	 * @throws DataSourcePersistException  when the data source cannot be written
	 */
	public abstract boolean persist(List<String> argLicenses) throws DataSourceNotFoundException,
			DataSourcePersistException;

	/**
	 * Removes licenses from the data source.
	 *
	 * @param argLicenses the raw license strings
	 * @return true when the data source was written
	 * @throws DataSourceNotFoundException when the data source cannot be found
	 * @throws DataSourcePersistException  when the data source cannot be written
	 */
	public abstract boolean remove(List<String> argLicenses) throws DataSourceNotFoundException,
			DataSourcePersistException;

	/**
	 * Tells whether the data source changed since the given time.
	 *
	 * @param argLastSyncTime the value {@link #getCurrentAccessTime()} returned when the caller last
	 *                        read or wrote the data source
	 * @return true when it changed since then
	 */
	public abstract boolean isDirty(long argLastSyncTime);

	/**
	 * @return the current change time of the data source, to be given to {@link #isDirty(long)}
	 */
	public abstract long getCurrentAccessTime();
}
