/*
 * Base for operations that mount a disc image from its path and report success as a boolean.
 */
package com.dalnetra.zappitipluginfirmware.Business.Bluray;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractMountBlurayMenu extends AbstractFirmwareOperation {

    public abstract boolean execute( Activity xActivity, String isoWantedPath);
}
