/*
 * Chooses the install strategy for the current player model. Dolby Vision is checked first and
 * gets the package installer session; 4K and 4K HDR models get the install intent; any other model
 * gets null, which callers must check.
 */
package com.dalnetra.zappitipluginfirmware.Business.Install;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class InstallFactory {

    public static AbstractInstall Create(Context context, String fileName)
    {
        if (PlayerModelsHandler.Instance().isDolbyVision())
            return new InstallWithPackageInstaller(context, fileName);
        else if (PlayerModelsHandler.Instance().isZappiti4K() || PlayerModelsHandler.Instance().isZappiti4KHdr())
            return new InstallWithIntent(context, fileName);

        return null;
    }


}
