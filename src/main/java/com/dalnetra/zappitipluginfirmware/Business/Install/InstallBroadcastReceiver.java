/*
 * Turns the package installer's result broadcast for installs committed by
 * InstallWithPackageInstaller into the shared install outcome fields. This is the only place that
 * sets COMPLETED for that path, since the worker thread leaves status at RUNNING on success.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class InstallBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only this action is handled; it is the same text as the action set on the commit intent,
        // and any other or missing action is ignored.
        if (intent.getAction() != null && intent.getAction().equals("PACKAGE INSTALL")) {

            // A missing status extra yields -2, which lands in the failure branch; only
            // STATUS_SUCCESS counts as installed.
            int extraStatus = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -2);
            CommonHelper.log("Extra_Status : " +extraStatus);
            if (extraStatus == PackageInstaller.STATUS_SUCCESS) {
                InstallWithPackageInstaller.isInstalled = true;
                InstallWithPackageInstaller.status = ProcessStatus.COMPLETED;
                CommonHelper.log("Install sucess");
            } else {
                InstallWithPackageInstaller.isInstalled = false;
                InstallWithPackageInstaller.status = ProcessStatus.FAILED;
                CommonHelper.log("Install failed");
            }
        }
    }


}
