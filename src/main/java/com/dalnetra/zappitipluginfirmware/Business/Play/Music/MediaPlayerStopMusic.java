/*
 * Stops music through the shared MediaPlayerHelper instance. Any exception is logged and becomes a
 * false result instead of reaching the caller.
 */
package com.dalnetra.zappitipluginfirmware.Business.Play.Music;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.dalnetra.zappitipluginfirmware.Helpers.MediaPlayerHelper;

public class MediaPlayerStopMusic extends AbstractStopMusic {

    @Override
    public boolean execute() {

        boolean result = true;
        try
        {
            MediaPlayerHelper.Instance().stop();
        }
        catch (Exception ex)
        {
            CommonHelper.log("Failed to player stop => "+ex.getMessage());
            result = false;
        }
        return result;
    }

}
