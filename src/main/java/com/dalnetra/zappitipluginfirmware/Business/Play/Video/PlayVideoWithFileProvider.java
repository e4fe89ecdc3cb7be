/*
 * Plays a local video file by exposing it through a FileProvider content URI and starting the
 * gallery MovieActivity with a VIEW intent. Here videoUriPath must be a filesystem path, because
 * it is wrapped in a File before the conversion.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class PlayVideoWithFileProvider extends AbstractPlayVideo {
    @Override
    public boolean execute(Activity activity, String videoUriPath, boolean isInPlaylist, String caller) {
        boolean result = true;
        try {
            // A null or blank Bridge.FileProviderAuthority stops the launch before any intent is
            // built, and the method returns false.
            if (Bridge.FileProviderAuthority != null && !Bridge.FileProviderAuthority.trim().isEmpty()) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.MovieActivity");
                intent.setComponent(comp);
                intent.putExtra("SourceFrom", caller);
                intent.putExtra("MEDIA_BROWSER_USE_RT_MEDIA_PLAYER", true);
                intent.setAction(Intent.ACTION_VIEW);

                Context context = activity.getApplicationContext();
                // getUriForFile throws when the file lies outside the provider's configured paths;
                // the catch then logs the error and returns false.
                Uri videoUri = FileProvider.getUriForFile(context, Bridge.FileProviderAuthority, new File(videoUriPath));

                intent.setData(videoUri);
                // Lets the receiving activity read the content URI, which it could not open
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("repeat", isInPlaylist);
                activity.startActivity(intent);
            } else {
                CommonHelper.log("The file provider authority is not defined. Aborting play video...");
                result = false;
            }
        } catch (Exception ex) {
            CommonHelper.log("Failed to play video from intent with file provider => " + ex.getMessage());
            result = false;
        }
        return result;
    }
}
