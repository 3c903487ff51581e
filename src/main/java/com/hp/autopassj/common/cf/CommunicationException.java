/*
 * Reports a failed exchange with the licence server, passing its error code and custom message
 * unchanged to AutopassJException.
 */
package com.hp.autopassj.common.cf;

import com.hp.autopassj.exception.AutopassJException;

/**
 * A failure to communicate with a licence server: the request could not be built, sent or
 * answered.
 */
public class CommunicationException extends AutopassJException {

    private static final long serialVersionUID = 1L;

    /**
     * @param argErrorCode     the error code (e.g. 6001 request not built, 6002 server not
     *                         reached)
     * @param argCustomMessage the custom message
     */
    public CommunicationException(int argErrorCode, String argCustomMessage) {
        // No cause exception is kept here; only the code and the message reach the superclass.
        super(argErrorCode, argCustomMessage);
    }
}
