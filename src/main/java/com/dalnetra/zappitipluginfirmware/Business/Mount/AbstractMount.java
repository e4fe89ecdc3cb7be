/*
 * Base for mount operations, named "mount", whose subclasses mount sourceFolder onto targetFolder
 * using the given domain and credentials.
 */
package com.dalnetra.zappitipluginfirmware.Business.Mount;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractMount extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName()
    {
        return  "mount";
    }

    /**
     * Each subclass decides what true and false mean.
     */
    public abstract boolean execute(Activity activity, String sourceFolder, String targetFolder, String domain, String user, String password);
}
