/*
 * Forwards WebView chrome events to an AmsWebViewReward. Page load progress goes to
 * onPlayProgress, and JS prompt handling is decided by shouldSkip.
 */
package com.norratra.ad.reward5;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeClientImpl extends WebChromeClient {

    public final AmsWebViewReward webViewReward;

    public WebChromeClientImpl(AmsWebViewReward amsWebViewReward) {
        this.webViewReward = amsWebViewReward;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        // Returning true tells the WebView the prompt is handled, so no dialog is shown. The
        // choice rests entirely on shouldSkip.
        return AmsWebViewReward.shouldSkip(this.webViewReward);
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // WebView reports progress from 0 to 100; the value is passed on unchanged.
        this.webViewReward.onPlayProgress(i);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
    }
}
