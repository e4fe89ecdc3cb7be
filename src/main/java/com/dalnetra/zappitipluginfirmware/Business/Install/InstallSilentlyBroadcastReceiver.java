/*
 * Turns the package installer's result broadcast for sessions committed by InstallSilently into
 * that class's static outcome fields. The worker thread leaves status at RUNNING on success, so
 * this is where COMPLETED gets set.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class InstallSilentlyBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action must equal InstallSilently.PACKAGE_INSTALL_SILENTLY; any other or missing
        // action is ignored.
        if(intent.getAction() != null && intent.getAction().equals("PACKAGE INSTALL SILENTLY"))
        {
            // A missing status extra yields -2, which falls into the failure branch; any code
            // other than STATUS_SUCCESS marks the install failed.
            int extraStatus = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -2);
            CommonHelper.log("Extra_Status : " +extraStatus);
            if (extraStatus == PackageInstaller.STATUS_SUCCESS)
            {
                InstallSilently.isInstalled = true;
                InstallSilently.status = ProcessStatus.COMPLETED;
                CommonHelper.log("Install sucess");
            }
            else
            {
                InstallSilently.isInstalled = false;
                InstallSilently.status = ProcessStatus.FAILED;
                CommonHelper.log("Install failed");
            }
        }
    }


}
