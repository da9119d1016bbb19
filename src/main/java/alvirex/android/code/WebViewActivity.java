/*
 * Opens a WebView filling the activity on the URL held in the intent. The two launch helpers
 * differ only in the boolean agreement extra, which decides whether the window keeps its title
 * bar.
 */
package alvirex.android.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the H5 page the switch names (launch), or an agreement page with its title bar (launchForAgreement).
 */
public class WebViewActivity extends Activity {
    public static final String AGREEMENT = "agreement";
    WebView mWebView;

    public static void launch(Activity activity, String url) {
        start(activity, url, false);
    }

    public static void launchForAgreement(Activity activity, String url) {
        start(activity, url, true);
    }

    private static void start(Activity activity, String url, boolean agreement) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The URL travels under DownloadActivity's key, which onCreate reads back.
        intent.putExtra(DownloadActivity.URL, url);
        intent.putExtra(AGREEMENT, agreement);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages opened without the agreement flag drop the title bar.
        if (!getIntent().getBooleanExtra(AGREEMENT, false)) {
            // requestWindowFeature has to run before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // A missing extra passes null to loadUrl.
        mWebView.loadUrl(getIntent().getStringExtra(DownloadActivity.URL));
    }
}
