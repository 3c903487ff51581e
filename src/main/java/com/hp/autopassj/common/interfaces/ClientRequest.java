/*
 * Declares the accessors for the two optional parts of a client request: check-in and renewal.
 */
package com.hp.autopassj.common.interfaces;

/**
 * The client request proper carried by a {@link Request}: what is checked in or renewed.
 */
public interface ClientRequest {

    /**
     * @return the licences to check in, or null when this is not a check-in
     */
    LicenseRequestData getCheckInRequest();

    /**
     * Setting null marks the request as not a check-in.
     */
    void setCheckInRequest(LicenseRequestData argCheckInRequest);

    /**
     * @return the licences to renew, or null when this is not a renewal
     */
    RenewRequest getRenewRequest();

    /**
     * Setting null marks the request as not a renewal.
     */
    void setRenewRequest(RenewRequest argRenewRequest);
}
