/*
 * Base for operations that stop music playback, named "stopMusic"; execute takes no arguments and
 * reports success as a boolean.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Music;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractStopMusic extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName()
    {
        return  "stopMusic";
    }

    public abstract boolean execute();
}
