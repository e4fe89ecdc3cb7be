/*
 * Base for launching an installed app by its package: it fixes the operation name, and subclasses
 * return whether the launch began.
 */
package com.dalnetra.zappitipluginfirmware.Business.StartApk;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractStartApk extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() { return "startApk"; }

    public abstract boolean execute();
}
