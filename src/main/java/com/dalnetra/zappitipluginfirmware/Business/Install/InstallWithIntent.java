/*
 * Installs an APK through the system installer activity on a worker thread. execute() sets the
 * shared static status to RUNNING and starts a fresh instance, whose run() builds an
 * ACTION_INSTALL_PACKAGE intent for the file and starts it. No result broadcast is used, so run()
 * sets the final status itself.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.dalnetra.zappitipluginfirmware.Helpers.ThreadHelper;

public class InstallWithIntent extends AbstractInstall
{

    public InstallWithIntent(Context activity, String filePath)
    {
        super(activity, filePath);
    }

    @Override
    public boolean execute()
    {
        status = ProcessStatus.RUNNING;
        boolean resultRun = false;

        try
        {
            ThreadHelper.startThread(getOperationName(), new InstallWithIntent(_context, _filePath));
            resultRun = true;
        }
        catch (Exception ex)
        {
            status = ProcessStatus.FAILED;
        }

        return resultRun;
    }

    @Override
    public void run()
    {
        try
        {
            Uri filePathUri = Uri.parse("file://"+_filePath);

            Intent intent = new Intent(android.content.Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndTypeAndNormalize(filePathUri, "application/vnd.android.package-archive");

            // NEW_TASK is required to start an activity from a context that is not an activity;
            // the read-grant flag lets the installer open the URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);

            // These values mean only that the installer activity was started; the user's choice
            // and the install outcome are not observed.
            isInstalled = true;
            status = ProcessStatus.COMPLETED;
        }
        catch(Exception ex)
        {
            saveLog("Exception dans InstallWithIntent, ex : "+ ex.getMessage());
            status = ProcessStatus.FAILED;
            Log.e(CommonHelper.TAG, ex.toString());
        }

    }


}
