/*
 * Uninstalls a package by opening the system uninstall screen from a worker thread, so the user
 * confirms the removal. execute sets the shared status to RUNNING and hands a new instance to
 * ThreadHelper; run starts the screen and records the result in the static fields of
 * AbstractUninstall, setting FAILED if starting the screen throws.
 */
package com.dalnetra.zappitipluginfirmware.Business.Uninstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.ThreadHelper;

/**
 * Cette classe gère la désinstallation d'une apk AVEC intervention de l'utilisateur
 */
public class UninstallWithIntent extends AbstractUninstall {

    public UninstallWithIntent(Context context, String packageFullName) {
        super(context, packageFullName);
    }


    @Override
    public boolean execute() {
        boolean result = false;
        status = ProcessStatus.RUNNING;
        try {
            // Returning true only means that the hand-off did not throw.
            ThreadHelper.startThread(getOperationName(), new UninstallWithIntent(_context, _packageFullName));
            result = true;
        }
        catch (Exception ex) {
            status = ProcessStatus.FAILED;
        }
        return result;
    }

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

    private void uninstallPackage(){
        // The package: scheme URI names the app to remove; for example, a packageFullName of
        // com.example.app gives package:com.example.app.
        Uri packageUri = Uri.parse("package:" + _packageFullName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        // The context may be no activity, which needs a new task to start one.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(uninstallIntent);
        // The uninstall is recorded as done as soon as the screen has started, before the user has
        // confirmed or cancelled it.
        isUninstalled = true;
        status = ProcessStatus.COMPLETED;
    }
}
