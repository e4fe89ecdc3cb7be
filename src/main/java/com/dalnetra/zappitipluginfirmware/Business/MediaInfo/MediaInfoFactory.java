/*
 * Returns the shell-based MediaInfo runner for Dolby Vision and 4K HDR models, and null for any
 * other model.
 */
package com.dalnetra.zappitipluginfirmware.Business.MediaInfo;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class MediaInfoFactory {

    public static AbstractMediaInfo Create(String source, String target) {

        if ((PlayerModelsHandler.Instance().isDolbyVision()) || (PlayerModelsHandler.Instance().isZappiti4KHdr())) {
            return new MediaInfoFromCommand(source, target);
        }


        return null;
    }
}
