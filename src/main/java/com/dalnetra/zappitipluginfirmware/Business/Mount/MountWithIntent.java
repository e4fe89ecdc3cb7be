/*
 * Asks the system to mount an SMB share by sending a broadcast whose extras carry the share path,
 * the mount folder, the domain and the credentials. The method returns as soon as the broadcast is
 * sent, so true does not mean the mount has finished.
 */
package com.dalnetra.zappitipluginfirmware.Business.Mount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class MountWithIntent extends AbstractMount {

    @Override
    public boolean execute(Activity activity, String sourceFolder, String targetFolder, String domain, String user, String password) {
        boolean result = true;
        try {
            Context context = activity.getApplicationContext();

            File directory = new File(targetFolder);
            // Creates the target folder and any missing parents when it is not already a
            // directory.
            if(!directory.isDirectory()) {
                directory.mkdirs();
            }

            CommonHelper.log("Mount details : <"+sourceFolder+"> in <"+targetFolder+"> with user <"+user+"> and password <***> using domain <"+domain+">");

            // A null password is sent as an empty string. This runs after the log line, which
            // prints asterisks for the password either way.
            password = password == null ? "" : password;

            Intent mountIntent = new Intent("android.intent.action.SMB_MOUNT").putExtra("android.intent.extra.user_handle", 0).putExtra("smb_mount_cmd", true).putExtra("smbPath", sourceFolder).putExtra("mountPath", targetFolder).putExtra("domain", domain).putExtra("user", user).putExtra("passwd", password);
            context.sendBroadcast(mountIntent);
        }
        catch (Exception ex)
        {
            // Any exception, such as one from a null activity, ends here and the method returns
            // false.
            CommonHelper.log("Mount call error : " + ex.toString());
            result = false;
        }

        return result;
    }
}
