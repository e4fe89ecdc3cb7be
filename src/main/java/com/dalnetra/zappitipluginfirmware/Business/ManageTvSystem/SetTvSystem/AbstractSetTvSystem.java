/*
 * Base for changing the TV system: sets the operation name to "setTvSystem" and leaves the boolean
 * execute() to subclasses.
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.SetTvSystem;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractSetTvSystem extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName() {
         return "setTvSystem";
    }

    public abstract boolean execute();
}
