package com.dalnetra.zappitipluginfirmware.Business.Uninstall;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

/**
 * Cette Factory va créer un objet qui va gérer la désinstallation sans inervention de l'utilisateur (dans le cas d'un zappiti)
 */
public class UninstallSilentlyFactory {

    /**
     * Silent uninstall is only offered on Dolby Vision or Zappiti 4K HDR models. Callers get null
     * otherwise.
     */
    public static AbstractUninstallSilently Create(Context context, String packageFullName) {
                if (PlayerModelsHandler.Instance().isDolbyVision() || PlayerModelsHandler.Instance().isZappiti4KHdr()){
            return new UninstallSilently(context, packageFullName);
        }
        return null;
    }
}
