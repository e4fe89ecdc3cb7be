/*
 * Base for the silent install operation, built like the plain install base. It keeps its own
 * static isInstalled and status fields, so silent and plain installs record their outcomes
 * separately.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

public abstract class AbstractInstallSilently extends AbstractFirmwareOperation implements Runnable
{

    protected Context _context;
    protected String _filePath;
    public static Boolean isInstalled = false;

    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    @Override
    protected String getOperationName()
    {
        return "installSilently";
    }

    public AbstractInstallSilently(Context context, String filePath)
    {
        _context = context;
        _filePath = filePath;
    }


    public abstract boolean execute();
}
