/*
 * Plays a video with its playlist like the plain-intent variant, but hands the video over as a
 * FileProvider content URI with read permission granted. The playlist and title files are still
 * sent as plain paths, so they are first made readable by all users. A null or blank
 * Bridge.FileProviderAuthority aborts before any file is touched.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class VideoPlaylistWithFileProvider extends AbstractVideoPlaylist {
    @Override
    public boolean execute(Activity activity, String videoUriPath, String playlistFileName, String playlistTitleFileName, int fileIndex, boolean isInPlaylist, String caller) {
        boolean result = true;
        if(Bridge.FileProviderAuthority != null && !Bridge.FileProviderAuthority.trim().isEmpty()) {
            try {

                // A missing playlist file is skipped without error, but its path is still placed
                // in the intent.
                File f = new File(playlistFileName);
                if (f.exists()) {
                    f.setReadable(true, false);
                }

                f = new File(playlistTitleFileName);
                if (f.exists()) {
                    f.setReadable(true, false);
                }

                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.MovieActivity"));
                intent.putExtra("SourceFrom", caller);
                intent.putExtra("MEDIA_BROWSER_USE_RT_MEDIA_PLAYER", true);

                // This conversion runs after the playlist files were made readable, so if it
                // throws for a file outside the provider's paths, those permission changes stay in
                // place and false is returned.
                Uri videoUri = FileProvider.getUriForFile(activity.getApplicationContext(), Bridge.FileProviderAuthority, new File(videoUriPath));

                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(videoUri);
                // Lets the player open the content URI; the playlist paths get no such grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("repeat", isInPlaylist);
                intent.putExtra("PlayListAddress", playlistFileName);
                intent.putExtra("PlayListTitleAddress", playlistTitleFileName);
                intent.putExtra("index-hint", fileIndex);

                activity.startActivity(intent);
            } catch (Exception ex) {
                CommonHelper.log("Video playlist error => " + ex.getMessage());
                result = false;
            }
        }
        else
        {
            CommonHelper.log("The file provider authority is not defined. Aborting video playlist...");
            result = false;
        }

        return result;
    }
}
