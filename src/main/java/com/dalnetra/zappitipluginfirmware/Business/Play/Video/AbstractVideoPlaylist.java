/*
 * Base for playlist video playback, named "videoPlaylist"; along with the video, subclasses
 * receive the playlist and title file paths and a file index to pass on.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractVideoPlaylist extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName() {
        return "videoPlaylist";
    }

    public abstract boolean execute(Activity activity, String videoUriPath, String playlistFileName, String playlistTitleFileName, int fileIndex, boolean isInPlaylist, String caller);
}
