package com.dalnetra.zappitipluginfirmware.Business.Uninstall;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

/**
 * Cette Factory va créer un objet qui va gérer la désinstallation avec intervention de l'utilisateur (dans le cas d'un zappiti)
 */
public class UninstallFactory {

    /**
     * Always builds the user-confirmed variant for Zappiti players and returns null for any other
     * player.
     */
    public static AbstractUninstall Create(Context context, String packageFullName) {
                if (PlayerModelsHandler.Instance().isZappitiPlayer()){
            return new UninstallWithIntent(context, packageFullName);
        }
        return null;
    }
}
