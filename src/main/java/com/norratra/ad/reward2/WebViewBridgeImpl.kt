/*
 * Adapts one Android WebView to IWebViewBridgeProxy by forwarding each call to the wrapped view or
 * its settings. The view is passed in at construction, so createClientWebView creates nothing and
 * only returns true, and getView returns that same WebView. User agent and JavaScript settings are
 * read and written directly on the view's settings.
 */
package com.norratra.ad.reward2

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.log3.CoreLog

class WebViewBridgeImpl(@JvmField val webView: WebView) : IWebViewBridgeProxy {

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    override fun addJavascriptInterface(any: Any, name: String) {
        webView.addJavascriptInterface(any, name)
    }

    override fun createClientWebView(context: Context): Boolean? {
        return true
    }

    override fun destroy() {
        webView.destroy()
    }

    override fun evaluateJavascript(script: String, callback: Any?) {
        try {
            // The callback comes in untyped. Anything that is not a ValueCallback becomes null, so
            // the script still runs but no result is delivered. Errors are logged, not rethrown.
            webView.evaluateJavascript(script, callback as? ValueCallback<String>)
        } catch (e: Throwable) {
            CoreLog.logException("WebViewBridgeImpl", "evaluateJavascript error", e)
        }
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun getUserAgentString(): String? {
        return webView.settings.userAgentString
    }

    override fun setJavaScriptEnabled(enable: Boolean) {
        webView.settings.javaScriptEnabled = enable
    }

    override fun setUserAgentString(userAgent: String) {
        webView.settings.userAgentString = userAgent
    }

    /**
     * Returns whatever URL the WebView currently reports, which may be null before any page has
     * loaded.
     */
    override fun getUrl(): String? {
        return webView.url
    }

    override fun getView(): View? {
        return webView
    }
}
