package com.dalnetra.zappitipluginfirmware.Business.StartApk;

import android.app.Activity;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

/**
 * Factory qui va créer un objet qui va faire la demande de lancement de l'apk en fonction du type de lecteur
 */
public class StartApkFactory {

    /**
     * Returns null unless the player is a Zappiti player. Callers must handle null before calling
     * execute.
     */
    public static AbstractStartApk Create(Activity activity, String packageName) {
                if (PlayerModelsHandler.Instance().isZappitiPlayer()){
            return new StartApkWithIntent(activity, packageName);
        }
        return null;
    }
}
