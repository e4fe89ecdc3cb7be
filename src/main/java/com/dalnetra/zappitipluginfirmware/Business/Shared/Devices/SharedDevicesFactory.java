/*
 * Builds a new SharedDevicesWithNetbios subnet scanner on each call for a Zappiti player; any
 * other model gets null, which callers must check before use.
 */
package com.dalnetra.zappitipluginfirmware.Business.Shared.Devices;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class SharedDevicesFactory {
    public static AbstractSharedDevices Create() {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new SharedDevicesWithNetbios();
        }

        return null;
    }
}
