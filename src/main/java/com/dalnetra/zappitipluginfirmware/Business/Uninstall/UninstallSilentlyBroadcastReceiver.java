/*
 * Records the outcome of a silent uninstall when the package installer broadcasts its result, by
 * setting the static fields of AbstractUninstallSilently.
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
public class UninstallSilentlyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only intents that carry UninstallSilently.PACKAGE_UNINSTALL_SILENTLY are handled; any
        // other action leaves the fields unchanged.
        if (intent.getAction() != null && intent.getAction().equals(UninstallSilently.PACKAGE_UNINSTALL_SILENTLY)) {
            // An absent status extra reads as -2; this, like every value other than
            // STATUS_SUCCESS, sets isUninstalled to false and status to FAILED.
            int extraStatus = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -2);
            CommonHelper.log("Extra_Status : " + extraStatus);
            if (extraStatus == PackageInstaller.STATUS_SUCCESS) {
                UninstallSilently.isUninstalled = true;
                UninstallSilently.status = ProcessStatus.COMPLETED;
                CommonHelper.log("Uninstall sucess");
            }
            else {
                UninstallSilently.isUninstalled = false;
                UninstallSilently.status = ProcessStatus.FAILED;
                CommonHelper.log("Uninstall failed");
            }
        }
    }

}
