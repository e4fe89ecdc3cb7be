/*
 * Picks the playlist player for the current device model: the file-provider variant when
 * isDolbyVision() is true, and the plain-intent variant for the 4K checks.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class VideoPlaylistFactory {

    public static AbstractVideoPlaylist Create()
    {
        if(PlayerModelsHandler.Instance().isDolbyVision())
        {
            return new VideoPlaylistWithFileProvider();
        }
        else if(PlayerModelsHandler.Instance().isZappiti4KHdr() || PlayerModelsHandler.Instance().isZappiti4K())
        {
            return new VideoPlaylistFromIntent();
        }
        else
        {
            // Models that pass no check get null, so callers must test the result before calling
            // execute.
            return null;
        }
    }
}
