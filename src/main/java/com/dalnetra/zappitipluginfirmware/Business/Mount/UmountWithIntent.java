/*
 * Asks the system to unmount through an SMB_UMOUNT broadcast that carries only the user handle and
 * the command flag, with no path. True only means the broadcast was sent, and "Umount call ok" is
 * logged after sending, not after the unmount.
 */
package com.dalnetra.zappitipluginfirmware.Business.Mount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class UmountWithIntent extends AbstractUmount {

    @Override
    public boolean execute(Activity activity) {
        boolean result = true;
        try {
            Context context = activity.getApplicationContext();
            Intent mountIntent = new Intent("android.intent.action.SMB_UMOUNT").putExtra("android.intent.extra.user_handle", 0)
                    .putExtra("smb_mount_cmd", true);
            context.sendBroadcast(mountIntent);
            CommonHelper.log("Umount call ok");
        }
        catch (Exception ex)
        {
            CommonHelper.log("Umount call error : " + ex.toString());
            result = false;
        }

        return result;
    }
}
