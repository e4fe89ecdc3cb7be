/*
 * Base for reading the TV system: sets the operation name to "getTvSystem" and leaves the int
 * execute() to subclasses.
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.GetTvSystem;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractGetTvSystem extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName() {
        return "getTvSystem";
    }

    public abstract int execute();
}
