/*
 * Picks how playback is detected from the player model: a logcat scan on Dolby Vision models, the
 * usage-stats check on 4K HDR ones.
 */
package com.dalnetra.zappitipluginfirmware.Business.IsVideoPlaying;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class IsVideoPlayingFactory {

    public static AbstractIsVideoPlaying Create(Context context) {

        if (PlayerModelsHandler.Instance().isDolbyVision()) {
                    return new IsVideoPlayingWithLogcat();
        }
        else if (PlayerModelsHandler.Instance().isZappiti4KHdr()) {
            return new IsVideoPlayingWithUsageStatManager(context);
        }
        // Every other model gets null. Dolby Vision is tested first, so a model matching both
        // checks gets the logcat scan.
        return null;
    }

}
