/*
 * Returns the silent installer for Dolby Vision and 4K HDR models. Every other model, plain 4K
 * included, gets null, which callers must check.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class InstallSilentlyFactory
{

    public static AbstractInstallSilently Create(Context context, String fileName)
    {
        if ((PlayerModelsHandler.Instance().isDolbyVision()) || (PlayerModelsHandler.Instance().isZappiti4KHdr()))
            return new InstallSilently(context, fileName);

        return null;
    }


}
