/*
 * Builds the TV-system setter for the player model with the target code bound at creation: the
 * service-backed manager on Dolby Vision, the library manager on 4K HDR.
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.SetTvSystem;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class SetTvSystemFactory {
    public static AbstractSetTvSystem Create(Context context, int tvSystem) {

        if (PlayerModelsHandler.Instance().isDolbyVision()) {
            return  new SetTvSystemWithRtkHdmiManagerAsService(context, tvSystem);
        }
        else if (PlayerModelsHandler.Instance().isZappiti4KHdr()) {
            return new SetTvSystemWithRtkHdmiManagerAsLibrary(tvSystem);
        }

        // Every other model gets null, so nothing is set.
        return null;
    }
}
