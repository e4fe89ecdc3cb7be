/*
 * Picks the package-check implementation from the detected player model.
 */
package com.dalnetra.zappitipluginfirmware.Business.IsPackageInstalled;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class IsPackageInstalledFactory {

    public static AbstractIsPackageInstalled Create(Activity activity, String packageName) {

        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return  new IsPackageInstalledWithPackageManager(activity,packageName);
        }

        // Every other model gets null, so callers must test the result before calling execute().
        return null;
    }
}
