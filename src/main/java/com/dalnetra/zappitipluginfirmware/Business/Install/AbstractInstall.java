/*
 * Base for install operations that run on a worker thread: subclasses launch work in execute() and
 * do it in run(). The outcome goes into two static fields, which every subclass and the install
 * broadcast receiver read and write.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

public abstract class AbstractInstall extends AbstractFirmwareOperation implements Runnable
{

    protected Context _context;
    protected String _filePath;
    public static Boolean isInstalled = false;

    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    @Override
    protected String getOperationName()
    {
        return "install";
    }

    public AbstractInstall(Context context, String filePath)
    {
        _context = context;
        _filePath = filePath;
    }


    public abstract boolean execute();
}
