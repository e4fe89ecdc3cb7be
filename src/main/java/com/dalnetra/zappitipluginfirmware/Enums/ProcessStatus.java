/*
 * States a background job's static status moves through, from NOT_STARTED to COMPLETED or FAILED.
 */
package com.dalnetra.zappitipluginfirmware.Enums;

public enum ProcessStatus {
    NOT_STARTED,
    RUNNING,
    COMPLETED,
    FAILED
}
