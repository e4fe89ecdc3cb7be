/*
 * Uninstalls a package through the platform PackageInstaller from a worker thread, as part of the
 * AbstractUninstall family. execute sets the shared status to RUNNING and hands a new instance to
 * ThreadHelper; run sends the request with a pending broadcast that reaches
 * UninstallBroadcastReceiver, which sets COMPLETED or FAILED. run itself sets FAILED only when the
 * request throws.
 */
package com.dalnetra.zappitipluginfirmware.Business.Uninstall;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.ThreadHelper;

/**
 * Cette classe gère la désinstallation d'une apk sans intervention de l'utilisateur (dans le cas d'un zappiti)
 * Elle utilise un PackageInstaller, qui appellera un BroadcastReceiver pour signaler la fin du processus
 */
public class UninstallWithPackageInstaller extends AbstractUninstall {

    /**
     * UninstallBroadcastReceiver matches this action as a literal string; if one string changes
     * without the other, the receiver ignores the result and status stays RUNNING.
     */
    public static final String PACKAGE_UNINSTALL = "PACKAGE UNINSTALL";

    /**
     * Constructeur
     */
    public UninstallWithPackageInstaller(Context context, String packageFullName) {
        super(context, packageFullName);
    }


    @Override
    public boolean execute() {
        boolean result = false;
        status = ProcessStatus.RUNNING;
        try {
            // A new instance runs on the thread, and it shares state with this one only through
            // the static fields.
            ThreadHelper.startThread(getOperationName(), new UninstallWithPackageInstaller(_context, _packageFullName));
            result = true;
        }
        catch (Exception ex) {
            status = ProcessStatus.FAILED;
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void run() {
        try {
            uninstallPackage();
        }
        catch (Exception ex){
            saveLog("Exception lors de la désinstallation d'apk, ex : " + ex.getMessage());
            isUninstalled = false;
            status = ProcessStatus.FAILED;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void uninstallPackage(){
        Intent intent = new Intent(_context, UninstallBroadcastReceiver.class);
        intent.setAction(PACKAGE_UNINSTALL);
        // Explicit intent to the receiver class, wrapped so that the installer can send it back
        // with EXTRA_STATUS once the uninstall ends.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(_context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        PackageInstaller packageInstaller = _context.getPackageManager().getPackageInstaller();
        packageInstaller.uninstall(_packageFullName, pendingIntent.getIntentSender());
    }
}
