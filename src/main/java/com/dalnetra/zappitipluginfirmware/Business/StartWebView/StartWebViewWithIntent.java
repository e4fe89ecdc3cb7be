/*
 * Opens a URL by handing it to WebViewActivity and starting that activity; a failure is only
 * logged and nothing is returned.
 */
package com.dalnetra.zappitipluginfirmware.Business.StartWebView;

import android.content.Context;
import android.content.Intent;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

/**
 * Classe qui va lancer une activity pour afficher une page web
 */
public class StartWebViewWithIntent extends AbstractStartWebView {

    private Context _context;
    private String _url;

    public StartWebViewWithIntent(Context context, String url){
        _context = context;
        _url = url;
    }

    @Override
    public void execute() {
        try {
            // WebViewActivity reads this static field in onCreate, so it must be set before the
            // activity starts; the intent itself carries no URL.
            WebViewActivity.Url = _url;
            Intent intent = new Intent(_context, WebViewActivity.class);
            _context.startActivity(intent);
        } catch (Exception ex) {
            CommonHelper.log("Erreur lors du lancement de la webview pour l'url : " + _url + " | ex : "+ ex.getMessage());
        }
    }
}
