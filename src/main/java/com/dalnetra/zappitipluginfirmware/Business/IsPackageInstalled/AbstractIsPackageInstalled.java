/*
 * Base for the package check: sets the operation name to "isPackageInstalled" and leaves the
 * boolean execute() to subclasses.
 */
package com.dalnetra.zappitipluginfirmware.Business.IsPackageInstalled;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractIsPackageInstalled extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName() {
        return "isPackageInstalled";
    }

    public abstract boolean execute();

}
