/*
 * Base for the video-playing check: sets the operation name to "isVideoPlaying" and leaves the
 * boolean execute() to subclasses.
 */
package com.dalnetra.zappitipluginfirmware.Business.IsVideoPlaying;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractIsVideoPlaying extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName() {
         return "isVideoPlaying";
    }

    public abstract boolean execute();
}
