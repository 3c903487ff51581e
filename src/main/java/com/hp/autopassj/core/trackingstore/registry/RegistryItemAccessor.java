/*
 * Adapts a RegistryTrackingStore to the ItemAccessor interface: get and put pass straight to the
 * store's primary read and write, and transaction calls do nothing.
 */
package com.hp.autopassj.core.trackingstore.registry;

import com.hp.autopassj.core.trackingstore.ItemAccessor;
import com.hp.autopassj.core.trackingstore.TrackingStore;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.core.TrackingStoreAccessException;

public class RegistryItemAccessor implements ItemAccessor {

	RegistryTrackingStore registryTrackingStore = null;
	
	/**
	 * Any TrackingStoreAccessException from building the store propagates out of this constructor,
	 * so no accessor exists without a store.
	 */
	public RegistryItemAccessor(String instanceId, HPCrypto.EncryptionMode mode) throws TrackingStoreAccessException {
		registryTrackingStore = new RegistryTrackingStore(instanceId, mode);
	}
	
	/**
	 * Empty, so beginTransaction and endTransaction have no effect on how get and put behave here.
	 */
	@Override
	public void beginTransaction(TrackingStore.MODE mode) {
	}

	@Override
	public void endTransaction() {
	}

	@Override
	public String get(String key) throws TrackingStoreAccessException {
		return registryTrackingStore.readFromPrimaryStore(key);
	}

	@Override
	public void put(String key, String value) throws TrackingStoreAccessException {
		registryTrackingStore.writerToPrimaryStore(key, value);
	}
}
