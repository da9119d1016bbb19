package com.bravonor.gamesdk;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tests' web view (robolectric.properties), keeping every script the app runs in a page. */
@Implements(WebView.class)
public class PageScripts extends ShadowWebView {
    /**
     * Shared by every test in the process, so a test that reads it should clear it first.
     */
    static final List<String> RUN = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Recorded before delegating, so the script is kept whatever the default shadow does with
        // it.
        RUN.add(script);
        super.evaluateJavascript(script, callback);
    }
}
