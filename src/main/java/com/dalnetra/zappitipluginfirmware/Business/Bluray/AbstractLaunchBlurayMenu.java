/*
 * Declares the Blu-ray menu operation: subclasses start it from an Activity for a content path,
 * with a mount flag, and return success.
 */
package com.dalnetra.zappitipluginfirmware.Business.Bluray;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractLaunchBlurayMenu extends AbstractFirmwareOperation {

    public abstract boolean execute(Activity xActivity, String blurayContentPath, boolean needMount);
}
