/*
 * Picks the disc-menu launcher for the detected player model. The first matching check wins, and a
 * model matching neither check gets null, which callers must test.
 */
package com.dalnetra.zappitipluginfirmware.Business.Bluray;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class LaunchBlurayFactory {


    public static AbstractLaunchBlurayMenu Create()
    {
        if ( PlayerModelsHandler.Instance().isDolbyVision() )
            return new LaunchBlurayMenuWithDuneIntent();
        else if ( PlayerModelsHandler.Instance().isZappiti4KHdr() )
            return new LaunchBlurayMenuWithIntent();
        else
            return null;
    }

}
