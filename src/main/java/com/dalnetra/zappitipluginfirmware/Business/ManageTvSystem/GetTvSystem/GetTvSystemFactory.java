/*
 * Picks how the HDMI TV system is read from the player model: the Context-based RtkHDMIManager2 on
 * Dolby Vision models, a directly built RtkHDMIManager on 4K HDR ones.
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.GetTvSystem;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class GetTvSystemFactory {
    public static AbstractGetTvSystem Create(Context context) {

        if (PlayerModelsHandler.Instance().isDolbyVision()) {
            return  new GetTvSystemWithRtkHdmiManagerAsService(context);
        }
        else if (PlayerModelsHandler.Instance().isZappiti4KHdr()) {
            return new GetTvSystemWithRtkHdmiManagerAsLibrary();
        }

        // Every other model gets null.
        return null;
    }
}
