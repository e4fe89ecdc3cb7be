/*
 * Receives the result broadcast that the package installer sends after an uninstall started by
 * UninstallWithPackageInstaller, and records that result in the static progress fields of
 * AbstractUninstall.
 */
package com.dalnetra.zappitipluginfirmware.Business.Uninstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

/**
 * Cette classe va être appelée pas le système android lorsque l'opération de désinstallation sera terminé
 * Elle permet de sauvegarder le statut du processus de désinstallation
 */
public class UninstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must match UninstallWithPackageInstaller.PACKAGE_UNINSTALL; any other action
        // is ignored and the fields keep their values.
        if (intent.getAction() != null && intent.getAction().equals("PACKAGE UNINSTALL")) {
            // A missing status extra reads as -2, which is not STATUS_SUCCESS, so it is recorded
            // as a failure; every other status that is not success is recorded the same way.
            int extraStatus = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -2);
            CommonHelper.log("Extra_Status : " + extraStatus);
            if (extraStatus == PackageInstaller.STATUS_SUCCESS) {
                UninstallWithPackageInstaller.isUninstalled = true;
                UninstallWithPackageInstaller.status = ProcessStatus.COMPLETED;
                CommonHelper.log("Uninstall sucess");
            }
            else {
                UninstallWithPackageInstaller.isUninstalled = false;
                UninstallWithPackageInstaller.status = ProcessStatus.FAILED;
                CommonHelper.log("Uninstall failed");
            }
        }
    }
}
