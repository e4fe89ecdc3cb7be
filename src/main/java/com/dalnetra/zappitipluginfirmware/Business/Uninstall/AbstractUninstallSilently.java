/*
 * Base for the silent uninstall, with its own static progress fields kept apart from those of
 * AbstractUninstall.
 */
package com.dalnetra.zappitipluginfirmware.Business.Uninstall;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

public abstract class AbstractUninstallSilently extends AbstractFirmwareOperation implements Runnable{

    protected Context _context;
    protected String _packageFullName;
    public static Boolean isUninstalled = false;
    /**
     * Starts as NOT_STARTED; execute, run and UninstallSilentlyBroadcastReceiver move it through
     * RUNNING to COMPLETED or FAILED.
     */
    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    @Override
    protected String getOperationName(){ return "uninstallSilently"; }

    public abstract boolean execute();

    public AbstractUninstallSilently(Context context, String packageFullName) {
        _context = context;
        _packageFullName = packageFullName;
    }
}
