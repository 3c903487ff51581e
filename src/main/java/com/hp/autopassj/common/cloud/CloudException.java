/*
 * Signals a failure to identify the cloud or read its metadata, passing its ErrorDetails unchanged
 * to AutopassJException.
 */
package com.hp.autopassj.common.cloud;

import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

/**
 * A failure to identify the cloud the client runs on or to read its metadata.
 */
public class CloudException extends AutopassJException {

    private static final long serialVersionUID = 1L;

    /**
     * @param argErrorDetails the error code and messages
     */
    public CloudException(ErrorDetails argErrorDetails) {
        super(argErrorDetails);
    }
}
