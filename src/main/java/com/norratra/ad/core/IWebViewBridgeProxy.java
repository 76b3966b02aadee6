package com.norratra.ad.core;

import android.content.Context;
import android.view.View;

/**
 * The host's web view as the ad SDK's web bridge sees it: load pages, run script, add a JS interface
 * and read or set the user agent. WebViewBridgeImpl wraps an android WebView.
 */
public interface IWebViewBridgeProxy {

    void addJavascriptInterface(Object any, String name);

    /** Prepares the client web view for the context; null when the host does not say. */
    Boolean createClientWebView(Context context);

    void destroy();

    /** Runs the script in the page; callback is the platform's value callback, or null. */
    void evaluateJavascript(String script, Object callback);

    void loadUrl(String url);

    String getUserAgentString();

    void setJavaScriptEnabled(boolean enable);

    void setUserAgentString(String userAgent);

    String getUrl();

    View getView();
}
