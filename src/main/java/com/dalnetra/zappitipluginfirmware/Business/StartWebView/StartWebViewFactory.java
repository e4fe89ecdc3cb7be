package com.dalnetra.zappitipluginfirmware.Business.StartWebView;

import android.content.Context;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

/**
 * Factory qui va créer une instance pour afficher une page web selon le type de player
 */
public class StartWebViewFactory {

    /**
     * Returns null unless the player is a Zappiti player. Callers must check for null.
     */
    public static AbstractStartWebView Create(Context context, String url) {
                if (PlayerModelsHandler.Instance().isZappitiPlayer()){
            return new StartWebViewWithIntent(context, url);
        }
        return null;
    }
}
