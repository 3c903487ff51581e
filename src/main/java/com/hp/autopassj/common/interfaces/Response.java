/*
 * Describes a licence server's reply: a numeric code and message for the whole request plus one
 * entry per client request, with setters so a reader can fill it field by field.
 */
package com.hp.autopassj.common.interfaces;

import java.util.List;

/**
 * The licence server's answer to a {@link Request}, read from its XML by
 * {@link com.hp.autopassj.common.axa.XmlToObjectProxy}.
 */
public interface Response {

    /**
     * @return the response code (200 when the request was processed)
     */
    int getResponseCode();

    void setResponseCode(int argResponseCode);

    /**
     * @return the response message
     */
    String getResponseMessage();

    /**
     * @return the answers to each client request; never null when read from XML
     */
    List<ClientResponse> getClientResponse();

    void setClientResponse(List<ClientResponse> argClientResponse);
}
