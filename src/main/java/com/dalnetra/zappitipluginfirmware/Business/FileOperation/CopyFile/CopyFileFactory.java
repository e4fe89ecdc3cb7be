/*
 * Returns the stream-based copier when the player model check passes and null for any other model,
 * so callers must check for null before calling execute.
 */
package com.dalnetra.zappitipluginfirmware.Business.FileOperation.CopyFile;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class CopyFileFactory {
    public static AbstractCopyFile Create(String sourceFilePath, String targetFilePath) {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new CopyFileWithStream(sourceFilePath, targetFilePath);
        }

        return null;
    }
}
