/*
 * Base for unmount operations, named "umount"; execute takes only the activity, so subclasses
 * receive no path or credentials.
 */
package com.dalnetra.zappitipluginfirmware.Business.Mount;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractUmount extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName()
    {
        return  "umount";
    }

    public abstract boolean execute(Activity activity);
}
