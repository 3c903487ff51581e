/*
 * Mutable holder for the check-in and renewal parts of a client request; the setters store the
 * given objects and the getters return them.
 */
package com.hp.autopassj.common.impl;

import com.hp.autopassj.common.interfaces.ClientRequest;
import com.hp.autopassj.common.interfaces.LicenseRequestData;
import com.hp.autopassj.common.interfaces.RenewRequest;

/**
 * A {@link ClientRequest}; empty until what it checks in or renews is set.
 */
public class ClientRequestImpl implements ClientRequest {

    /**
     * Null until setCheckInRequest is called.
     */
    private LicenseRequestData m_checkInRequest;

    /**
     * Null until setRenewRequest is called; nothing here stops both parts from being set at once.
     */
    private RenewRequest m_renewRequest;

    @Override
    public LicenseRequestData getCheckInRequest() {
        return m_checkInRequest;
    }

    @Override
    public void setCheckInRequest(LicenseRequestData argCheckInRequest) {
        m_checkInRequest = argCheckInRequest;
    }

    @Override
    public RenewRequest getRenewRequest() {
        return m_renewRequest;
    }

    @Override
    public void setRenewRequest(RenewRequest argRenewRequest) {
        m_renewRequest = argRenewRequest;
    }
}
