/*
 * Plays a video with its playlist by starting the gallery MovieActivity with the video URI and
 * with extras that name the playlist file, the title file and the starting index.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class VideoPlaylistFromIntent extends AbstractVideoPlaylist {
    @Override
    public boolean execute(Activity activity, String videoUriPath, String playlistFileName, String playlistTitleFileName, int fileIndex, boolean isInPlaylist, String caller) {
        boolean result = true;
        try {
            // Open up the playlist and title list files so the player can read them
            File f = new File(playlistFileName);
            // setReadable(true, false) grants read access to all users, not only the owner; a file
            // that does not exist is skipped, but its path is still sent.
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
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(videoUriPath));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("repeat", isInPlaylist);

            // The playlist files are sent as plain paths, not URIs, so the player must read them
            // from disk; that is why they were made readable first.
            intent.putExtra("PlayListAddress", playlistFileName);
            intent.putExtra("PlayListTitleAddress", playlistTitleFileName);
            intent.putExtra("index-hint", fileIndex);

            activity.startActivity(intent);
        }
        catch(Exception ex)
        {
            // Failures from the permission change and from startActivity both end here and return
            // false.
            CommonHelper.log("Video playlist error => "+ex.getMessage());
            result = false;
        }
        return result;
    }
}
