/*
 * Builds a new MediaPlayerStopMusic on each call for a Zappiti player; any other model gets null,
 * which callers must check before use.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Music;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class StopMusicFactory {
    public static AbstractStopMusic Create() {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new MediaPlayerStopMusic();
        }

        return null;
    }
}
