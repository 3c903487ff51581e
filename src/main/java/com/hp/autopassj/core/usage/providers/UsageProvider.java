package com.hp.autopassj.core.usage.providers;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Abstract base class for Usage provider implementation.
 * The UsageProvider manages reporting usage information to the licensing server.
 */
public abstract class UsageProvider {


    /**
     * Determines whether the current provider type can be discovered on the
     * computer and therefore whether it could potentially be used for sending
     * usage information. Note, the provider implementation should return true
     * only if it has determined that it can send usage, not just that it has
     * permissions to look for it.
     *
     * @return true if the provider corresponding to this type was detected on
     *         the system.
     * @throws AutopassJException
     */
    public abstract boolean discover() throws AutopassJException;

    /**
     * Determines whether the provider is available to send usage and configured
     * to send usage.
     *
     * @return true if the provider is available to send usage and configured to
     *         send usage.
     * @throws AutopassJException
     */
    public boolean isAvailableToSendUsage() throws AutopassJException {
        // By default, availability is the same as discovery. A provider that must also be
        // configured before sending needs to override this with that extra check.
        return discover();
    }

    /**
     * Sends usage through this provider.
     * @throws AutopassJException
     */
    public abstract Object sendUsage() throws AutopassJException;

}
