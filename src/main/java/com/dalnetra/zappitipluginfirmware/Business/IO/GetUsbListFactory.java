/*
 * Picks the USB lister for the player. Within the Zappiti check, Dolby Vision models use the su1
 * blkid variant and other models the su 0 variant; non-Zappiti models get null.
 */
package com.dalnetra.zappitipluginfirmware.Business.IO;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class GetUsbListFactory {
    public static AbstractGetUsbList create() {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            if( PlayerModelsHandler.Instance().isDolbyVision() ) {
                return new BlkidSu1GetUsbList();
            } else {
                return new BlkidGetUsbList();
            }
        }

        return null;
    }
}
