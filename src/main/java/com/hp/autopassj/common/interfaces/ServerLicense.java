package com.hp.autopassj.common.interfaces;

/**
 * A licence held by a licence server for a client (a floating licence), as kept for a renewal.
 * The readable licence itself is
 * {@link com.hp.autopassj.cryptolib.core.license.server.ServerLicense}.
 */
public interface ServerLicense {
}
