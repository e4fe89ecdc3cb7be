/*
 * Builds a new UmountWithIntent on each call for a Zappiti player; any other model gets null,
 * which callers must check before use.
 */
package com.dalnetra.zappitipluginfirmware.Business.Mount;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class UmountFactory {
    public static AbstractUmount Create() {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new UmountWithIntent();
        }

        return null;
    }
}
