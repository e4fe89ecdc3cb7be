/*
 * Picks the single-video player for the current device model, using the checks in
 * PlayerModelsHandler.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Video;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class PlayVideoFactory {

    public static AbstractPlayVideo Create()
    {
        // The isDolbyVision() check runs first, so it wins when a model also passes the 4K checks;
        // models that pass no check get null, which callers must handle.
        if(PlayerModelsHandler.Instance().isDolbyVision())
        {
            return new PlayVideoWithDuneIntent();
        }
        else if(PlayerModelsHandler.Instance().isZappiti4KHdr() || PlayerModelsHandler.Instance().isZappiti4K())
        {
            return new PlayVideoFromIntent();
        }
        else
        {
            return null;
        }
    }
}
