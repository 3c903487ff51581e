package com.hp.autopassj.core.secretkey;

/**
 * Decides when the secret keys of an autopass group are read again from their
 * {@link SecretKeyDataSource}. Without a scheduler they are read again whenever the data source
 * reports a change ({@link SecretKeyDataSource#isSecretKeyModified()}); with one, only when the
 * scheduler says the time has come (for example at fixed intervals chosen by the product).
 */
public abstract class SecretKeyScheduler {

    /**
     * Creates a scheduler.
     */
    public SecretKeyScheduler() {
    }

    /**
     * Tells whether the secret keys should be read again now.
     *
     * @param argLastSyncTime the time, in milliseconds, the secret keys were last read
     * @return true to read them again (when the data source changed)
     */
    public abstract boolean isSyncRequired(long argLastSyncTime);
}
