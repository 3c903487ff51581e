package com.hp.autopassj.core.license.subscription;

import com.hp.autopassj.exception.license.DataSourceNotFoundException;
import com.hp.autopassj.exception.license.DataSourcePersistException;

import java.util.List;

/**
 * A data source of subscriptions, whose subscriptions can be switched on and off per tenant.
 */
public interface SubscriptionDataSource {

	/**
	 * Marks every subscription of the given tenants active.
	 *
	 * @param argTenantIDs the tenant ids
	 * @return true when the data source was updated
	 * @throws DataSourceNotFoundException when the data source cannot be found
	 * @throws DataSourcePersistException  when the data source cannot be written
	 */
	boolean activate(List<Integer> argTenantIDs) throws DataSourceNotFoundException, DataSourcePersistException;

	/**
	 * Marks every subscription of the given tenants inactive.
	 *
	 * @param argTenantIDs the tenant ids
	 * @return true when the data source was updated
	 * @throws DataSourceNotFoundException when the data source cannot be found
	 * @throws DataSourcePersistException  when the data source cannot be written
	 */
	boolean deactivate(List<Integer> argTenantIDs) throws DataSourceNotFoundException, DataSourcePersistException;
}
