/*
 * Base for uninstalls run on a worker thread; it holds the context, the package name and the
 * progress flags that its subclasses share.
 */
package com.dalnetra.zappitipluginfirmware.Business.Uninstall;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

public abstract class AbstractUninstall extends AbstractFirmwareOperation implements Runnable{

    protected Context _context;
    protected String _packageFullName;
    /**
     * Static, so UninstallWithIntent and UninstallWithPackageInstaller write the same two fields,
     * and only the latest uninstall's outcome is kept.
     */
    public static Boolean isUninstalled = false;
    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    @Override
    protected String getOperationName(){ return "uninstall"; }

    public abstract boolean execute();

    public AbstractUninstall(Context context, String packageFullName) {
        _context = context;
        _packageFullName = packageFullName;
    }
}
