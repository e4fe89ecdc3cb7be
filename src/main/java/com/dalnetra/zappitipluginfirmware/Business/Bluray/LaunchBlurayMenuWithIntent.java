/*
 * Opens a disc navigation app on an image file. For 4K content it first mounts the image through
 * Bridge, then starts the app's home activity with the file URI typed as video.
 */
package com.dalnetra.zappitipluginfirmware.Business.Bluray;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class LaunchBlurayMenuWithIntent extends  AbstractLaunchBlurayMenu {

    @Override
    protected String getOperationName() {
        return "launchBlurayMenuWithNFSManager";
    }

    @Override
    public boolean execute(Activity xActivity, String isoFilePath, boolean is4K) {

        boolean isSuccess = false;

        try {
            //mount iso
            if ( is4K )
                Bridge.mountBlurayIso(xActivity, isoFilePath);

            //start blurayNavigation
            Intent blurayIntent = new Intent();
            // The mount step runs before the launch, so the mounted content is in place when the
            // app starts.
            blurayIntent.setComponent(new ComponentName("com.zidoo.bluraynavigation", "com.zidoo.bluraynavigation.HomeActivity"));
            blurayIntent.putExtra("restartBluray", 0);
            // The app starts in a fresh task.
            blurayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // CLEAR_TASK takes effect only together with NEW_TASK, so both flags are needed for
            // the app to start in a fresh task.
            blurayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(isoFilePath));
            blurayIntent.setDataAndType(uri, "video/*");
            xActivity.startActivity(blurayIntent);

            isSuccess = true;
        }
        catch (Exception ex)
        {
            // Any exception, including one from the mount step, ends here and yields false.
            CommonHelper.log("Failed to start Intent for launch bluray menu");
        }

        return isSuccess;
    }
}
