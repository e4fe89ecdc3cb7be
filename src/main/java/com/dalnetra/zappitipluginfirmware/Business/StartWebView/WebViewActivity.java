/*
 * Activity that builds a WebView in code, loads the URL left in its static field by
 * StartWebViewWithIntent, and shows it as its whole content.
 */
package com.dalnetra.zappitipluginfirmware.Business.StartWebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class WebViewActivity extends Activity {

    /**
     * Shared by every instance, so the page shown is the last value written before startActivity
     * was called.
     */
    public static String Url;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            RelativeLayout rl = new RelativeLayout(this);
            WebView webView = new WebView(this);
            rl.addView(webView);
            webView.getSettings().setJavaScriptEnabled(true);//enable javascript
            // A plain WebViewClient keeps link navigation inside this WebView instead of passing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(Url);
            setContentView(rl);
        } catch (Exception ex) {
            CommonHelper.log("WebViewActivity => " + ex.getMessage());
        }
    }
}
