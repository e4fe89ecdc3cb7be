package com.dalnetra.zappitipluginfirmware.Business.ShowImage;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

/**
 * Factory qui va créer l'affichage d'une image selon le type de lecteur
 */
public class ShowImageFactory {

    /**
     * Returns null unless the player is a Zappiti player, so callers must check for null before
     * calling execute.
     */
    public static AbstractShowImage Create(Context context, String imageUrl) {
                if (PlayerModelsHandler.Instance().isZappitiPlayer()){
            return new ShowImageWithIntent(context, imageUrl);
        }
        return null;
    }
}
