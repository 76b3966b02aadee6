/*
 * Hooks an AmsWebViewReward into WebView navigation. Resource errors call its onPrepare, and URL
 * loading decisions come from AmsWebViewReward.overrideUrlLoading.
 */
package com.norratra.ad.reward5;

import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewClientImpl extends WebViewClient {

    public final AmsWebViewReward webViewReward;

    public WebViewClientImpl(AmsWebViewReward amsWebViewReward) {
        this.webViewReward = amsWebViewReward;
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // This overload fires for any failing resource, including subresources, so onPrepare can
        // run more than once per page.
        this.webViewReward.onPrepare();
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true stops the WebView from loading the URL itself; returning false lets it
        // load normally.
        return AmsWebViewReward.overrideUrlLoading(this.webViewReward, str);
    }
}
