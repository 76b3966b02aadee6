/*
 * Creates its WebView in onCreate and keeps it in a field, so back presses can walk its history
 * and onDestroy can release it.
 */
package net.jaltador.small.webkit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web bundle's page: a full-screen WebView that loads the intent's data url.
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent() != null ? getIntent().getDataString() : null;
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared so the null check in onBackPressed skips a destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
