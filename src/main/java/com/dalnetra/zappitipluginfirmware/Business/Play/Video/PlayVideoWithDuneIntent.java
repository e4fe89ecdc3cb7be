/*
 * Plays a video by starting a fixed PlayerProxyActivity in another package, using a VIEW intent
 * and a fixed playback-params extra. Only videoUriPath goes into the intent; the playlist flag and
 * the caller name are not sent.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class PlayVideoWithDuneIntent extends AbstractPlayVideo {
    @Override
    public boolean execute(Activity activity, String videoUriPath, boolean isInPlaylist, String caller) {
        boolean result = true;
        try
        {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.dunehd.shell", "com.dunehd.shell.PlayerProxyActivity");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("com.dunehd.playback.dune_params", "bd_action:bd_lite");

            // Uri.parse does not validate the string, so a path without a scheme is passed on as
            // it is.
            Uri videoUri = Uri.parse(videoUriPath);
            intent.setData(videoUri);

            activity.startActivity(intent);
        }
        catch (Exception ex)
        {
            result = false;
            CommonHelper.log("Failed to play video from intent with file provider => "+ex.getMessage());
        }
        return result;
    }
}
