/*
 * Returns the StatFs-based implementation when the player model check passes, otherwise null, so
 * callers must check for null.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetAvailableSpace;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class GetAvailableSpaceFactory {
    public static AbstractGetAvailableSpace Create() {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new GetAvailableSpaceWithStatFs();
        }

        return null;
    }
}
