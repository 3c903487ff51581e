/*
 * Names the clouds the client can identify; Amazon is the only one.
 */
package com.hp.autopassj.core.common.cloud.amazon;

/**
 * The kinds of cloud the client can identify.
 */
public enum CloudType {
    AMAZON
}
