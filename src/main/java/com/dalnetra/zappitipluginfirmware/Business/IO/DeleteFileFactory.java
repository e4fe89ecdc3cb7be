/*
 * Returns the standard file deleter when the player model check passes, otherwise null.
 */
package com.dalnetra.zappitipluginfirmware.Business.IO;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class DeleteFileFactory {
    public static AbstractDeleteFile Create() {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new DeleteFileStandard();
        }

        return null;
    }
}
