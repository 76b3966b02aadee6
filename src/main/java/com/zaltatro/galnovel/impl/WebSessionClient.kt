/*
 * Drives a WebView on behalf of a GalnoVel session. setWebView must be called first, because every
 * load and script call goes through the nullable webView field and does nothing until that field
 * is set.
 */
package com.zaltatro.galnovel.impl

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.lordaren.galnovel.session.GalnoVelSessionClient
import app.realtime.ConfigManager2

class WebSessionClient : GalnoVelSessionClient() {

    private var webView: WebView? = null

    fun setWebView(webView: WebView) {
        this.webView = webView
    }

    override fun loadUrl(url: String, extraData: Bundle?) {
        val config =
            ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.GalnovelRetryEnable, false)
        // Unless the retry config flag is on, a request for the URL the WebView already shows is
        // skipped, so the page is not reloaded. With the flag on, the same URL loads again.
        if (!config && TextUtils.equals(url, webView?.url)) {
            return
        }
        webView?.loadUrl(url)
    }

    override fun loadDataWithBaseUrl(
        baseUrl: String?,
        data: String?,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        webView?.loadDataWithBaseURL(baseUrl, data ?: "", mimeType, encoding, historyUrl)
    }

    override fun loadDataWithBaseUrlAndHeader(
        baseUrl: String?,
        data: String?,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?,
        headers: HashMap<String, String>?
    ) {
        // Forwards the first five arguments unchanged, and the headers are not passed on.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl)
    }

    @SuppressLint("NewApi")
    override fun evaluateJavascript(js: String) {
        webView?.evaluateJavascript(js, null)
    }

}
