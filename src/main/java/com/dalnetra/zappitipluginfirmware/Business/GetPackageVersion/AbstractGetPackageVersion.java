/*
 * Abstract operation that reports "getPackageVersion" as its operation name; subclasses implement
 * execute and return a version String.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetPackageVersion;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractGetPackageVersion extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() {
        return "getPackageVersion";
    }

    public abstract String execute();
}
