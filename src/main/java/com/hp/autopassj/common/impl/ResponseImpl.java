/*
 * Mutable holder for a response code and the per-request client answers; nothing here sets the
 * response message, so it stays null.
 */
package com.hp.autopassj.common.impl;

import com.hp.autopassj.common.interfaces.ClientResponse;
import com.hp.autopassj.common.interfaces.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Response} built by the client itself, e.g. to report for each licence of a check-in
 * that the server could not be reached.
 */
public class ResponseImpl implements Response {

    /**
     * 0 until setResponseCode is called.
     */
    private int m_responseCode;

    private String m_responseMessage;

    /**
     * Starts empty so that getClientResponse never returns null.
     */
    private List<ClientResponse> m_clientResponse = new ArrayList<ClientResponse>();

    @Override
    public int getResponseCode() {
        return m_responseCode;
    }

    @Override
    public void setResponseCode(int argResponseCode) {
        m_responseCode = argResponseCode;
    }

    /**
     * @return the response message; a response built by the client carries none (null)
     */
    @Override
    public String getResponseMessage() {
        return m_responseMessage;
    }

    /**
     * @return the client responses; empty, not null, when none is set
     */
    @Override
    public List<ClientResponse> getClientResponse() {
        return m_clientResponse;
    }

    /**
     * @param argClientResponse the client responses; null sets none
     */
    @Override
    public void setClientResponse(List<ClientResponse> argClientResponse) {
        // A non-null list is kept by reference, so the caller's later changes show through.
        m_clientResponse = argClientResponse == null ? new ArrayList<ClientResponse>() : argClientResponse;
    }
}
