/*
 * Base for single-video playback, named "playVideo"; subclasses receive the video path or URI, a
 * playlist flag and the caller name to build their launch.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractPlayVideo extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName() {
        return "playVideo";
    }

    public abstract boolean execute(Activity activity, String videoUriPath, boolean isInPlaylist, String caller);
}
