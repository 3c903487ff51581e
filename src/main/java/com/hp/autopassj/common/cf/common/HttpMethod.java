/*
 * Lists the four HTTP request methods the client can issue.
 */
package com.hp.autopassj.common.cf.common;

/**
 * The HTTP methods the client sends; {@link #name()} and {@link #toString()} give the method
 * name as it goes on the request line.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
