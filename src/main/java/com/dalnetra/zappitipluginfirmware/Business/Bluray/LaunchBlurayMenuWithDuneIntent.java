/*
 * Opens an external player's disc menu by sending a VIEW intent to a fixed component. An extra
 * requests the menu action, and the mounted path is passed as the data.
 */
package com.dalnetra.zappitipluginfirmware.Business.Bluray;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class LaunchBlurayMenuWithDuneIntent extends AbstractLaunchBlurayMenu  {


    @Override
    protected String getOperationName() {
        return "launchBlurayMenuWithDuneIntent";
    }

    @Override
    public boolean execute(Activity xActivity, String isoMountedPath_FR, boolean is4K) {

        boolean isSuccess = false;

        try {
            Intent intent = new Intent();

            ComponentName comp = new ComponentName("com.dunehd.shell", "com.dunehd.shell.PlayerProxyActivity");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("com.dunehd.playback.dune_params", "bd_action:bd_menu");

            // The path is parsed as a URI string exactly as given, unlike the file URI built by
            // the other launcher, so it must already be in a form the player accepts.
            Uri uri = Uri.parse(isoMountedPath_FR);

            intent.setData(uri);

            // startActivity throws when no activity matches the component; the catch turns that
            // into a false result.
            xActivity.startActivity(intent);

            isSuccess = true;
        }
        catch (Exception ex)
        {
            CommonHelper.log("Failed to play video from dune intent => " + ex.getMessage());
        }

        return isSuccess;
    }

}
