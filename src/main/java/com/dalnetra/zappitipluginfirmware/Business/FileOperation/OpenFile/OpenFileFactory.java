/*
 * Chooses how a file is opened by testing the player model in order. The Dolby Vision check comes
 * first and yields the FileProvider opener, either 4K check yields the MIME opener, and any other
 * model gets null.
 */
package com.dalnetra.zappitipluginfirmware.Business.FileOperation.OpenFile;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class OpenFileFactory {
    public static AbstractOpenFile Create(Activity activity, String sourceFilePath) {
        if( PlayerModelsHandler.Instance().isDolbyVision() ) {
            return new OpenFileWithFileProvider(activity, sourceFilePath);
        } else if( PlayerModelsHandler.Instance().isZappiti4K() ||
                   PlayerModelsHandler.Instance().isZappiti4KHdr() ) {
            return new OpenFileWithMime(activity, sourceFilePath);
        }
        else {
            return null;
        }
    }
}
