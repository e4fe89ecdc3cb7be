/*
 * Abstract operation that reports "getMacAddress" as its operation name; subclasses implement
 * execute and return the result as a String.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetMacAddress;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractGetMacAddress extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() {
        return "getMacAddress";
    }

    public abstract String execute();
}
