/*
 * Shows an ad's landing page in a WebView that fills the screen, with JavaScript turned on.
 */
package com.bravonor.game.adsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An ad's landing page: the page of "bravonor_adUrl" under the title "bravonor_adTitle".
 */
public class AppActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("bravonor_adTitle"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient makes links open inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("bravonor_adUrl");
        // If no URL was passed, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
