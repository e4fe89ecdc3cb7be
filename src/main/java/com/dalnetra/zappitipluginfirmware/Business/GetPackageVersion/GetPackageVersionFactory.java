/*
 * Builds a PackageManager-based version lookup for the given context and package name when the
 * player model check passes; any other model gets null.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetPackageVersion;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class GetPackageVersionFactory {
    public static AbstractGetPackageVersion Create(Context context, String packageName) {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new GetPackageVersionWithPackageManager(context, packageName);
        }

        return null;
    }
}
