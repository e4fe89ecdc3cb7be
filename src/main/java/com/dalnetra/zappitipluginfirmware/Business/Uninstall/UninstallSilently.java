/*
 * Uninstalls a package through the platform PackageInstaller on a worker thread, and the result is
 * delivered later to UninstallSilentlyBroadcastReceiver. execute sets the static status to RUNNING
 * and hands a new instance to ThreadHelper; run then asks the installer to uninstall and passes it
 * a pending broadcast. The final COMPLETED or FAILED comes from the receiver, or from run if the
 * request itself throws.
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
public class UninstallSilently extends AbstractUninstallSilently {

    /**
     * Broadcast action that ties the pending intent to UninstallSilentlyBroadcastReceiver, which
     * handles only this exact string.
     */
    public static final String PACKAGE_UNINSTALL_SILENTLY = "PACKAGE UNINSTALL SILENTLY";

    /**
     * Constructeur
     */
    public UninstallSilently(Context context, String packageFullName) {
        super(context, packageFullName);
    }


    @Override
    public boolean execute() {
        boolean result = false;
        status = ProcessStatus.RUNNING;
        try {
            // A true result here only means the hand-off did not throw; the outcome of the
            // uninstall arrives later in status and isUninstalled.
            ThreadHelper.startThread(getOperationName(), new UninstallSilently(_context, _packageFullName));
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
        Intent intent = new Intent(_context, UninstallSilentlyBroadcastReceiver.class);
        intent.setAction(PACKAGE_UNINSTALL_SILENTLY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With request code 1 and FLAG_UPDATE_CURRENT, any matching pending broadcast is reused
        // and its extras are updated, instead of a new one being made.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(_context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        PackageInstaller packageInstaller = _context.getPackageManager().getPackageInstaller();
        packageInstaller.uninstall(_packageFullName, pendingIntent.getIntentSender());
    }
}
