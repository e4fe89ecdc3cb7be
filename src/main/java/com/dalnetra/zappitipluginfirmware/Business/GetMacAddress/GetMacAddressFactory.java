/*
 * Returns the file-based MAC address reader when the player model check passes, otherwise null, so
 * callers must check for null.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetMacAddress;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class GetMacAddressFactory {
    public static AbstractGetMacAddress Create() {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new GetMacAddressWithFile();
        }

        return null;
    }
}
