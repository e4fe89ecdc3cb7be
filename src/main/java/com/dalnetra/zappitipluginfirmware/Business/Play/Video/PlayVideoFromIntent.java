/*
 * Plays a video by starting the gallery MovieActivity directly with a VIEW intent on the URI
 * parsed from videoUriPath.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class PlayVideoFromIntent extends AbstractPlayVideo {
    @Override
    public boolean execute(Activity activity, String videoUriPath, boolean isInPlaylist, String caller) {
        boolean result = true;
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.MovieActivity");
            intent.setComponent(comp);
            // The caller name is sent as SourceFrom, and isInPlaylist is passed on unchanged as
            // the repeat extra.
            intent.putExtra("SourceFrom", caller);
            intent.putExtra("MEDIA_BROWSER_USE_RT_MEDIA_PLAYER", true);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(videoUriPath));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("repeat", isInPlaylist);
            // If the target activity cannot be started, startActivity throws, and the method logs
            // the error and returns false.
            activity.startActivity(intent);
        } catch (Exception ex) {
            CommonHelper.log("Failed to play video from intent => " + ex.getMessage());
            result = false;
        }
        return result;
    }
}
