/*
 * Abstract operation that reports "getAvailableSpace" as its operation name; subclasses implement
 * execute and return a long value.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetAvailableSpace;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractGetAvailableSpace extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() {
        return "getAvailableSpace";
    }

    public abstract long execute();
}
