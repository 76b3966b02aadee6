/*
 * Adds a user-agent marker and a TangramJSInterface to a bridged WebView, but only when the page
 * host is the preview host or one of its subdomains. Script text from the interface is run back on
 * the same WebView through evaluateJavascript. Any error during injection is logged rather than
 * thrown.
 */
package com.norratra.ad.webbridge

import android.annotation.SuppressLint
import android.net.Uri
import com.qq.e.tg.jsbridge.TangramJSInterface
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.log3.CoreLog
import java.lang.ref.WeakReference

@SuppressLint("AddJavascriptInterface")
object WebViewJsBridgeInjector {

    private const val TAG = "AmsScanPreView"

    private const val PREVIEW_HOST = "scanpreview.example"

    fun inject(webView: IWebViewBridgeProxy) {
        // 仅对预览页面生效
        if (!isPreviewPage(webView.url)) {
            return
        }

        try {
            CoreLog.d(TAG, "handle, url: ${webView.url}")
            // 注入UA
            var ua = webView.userAgentString
            ua = ua ?: ""
            // The marker is appended only when absent, so repeated injection does not duplicate
            // it. A null user agent becomes the marker with a leading space.
            if (ua?.contains("GDTMobSDK/") != true) {
                ua += " GDTMobSDK/"
                webView.userAgentString = ua
            }
            // 注入JS接口
            val tjsi = TangramJSInterface()
            tjsi.setJsCallback { text ->
                evaluateJs(webView, text)
            }.setWebView(WeakReference(webView.view))
            webView.addJavascriptInterface(tjsi, TangramJSInterface.getJSInterfaceServiceName())

        } catch (e: Throwable) {
            CoreLog.e(TAG, "handle error", e)
        }
    }

    private fun isPreviewPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val host = try {
            Uri.parse(url).host?.lowercase()
        } catch (e: Throwable) {
            null
        } ?: return false
        // The host is lowercased before comparing, and the suffix check needs a dot. For example,
        // a.scanpreview.example matches while xscanpreview.example does not.
        return host == PREVIEW_HOST || host.endsWith(".$PREVIEW_HOST")
    }

    private fun evaluateJs(webView: IWebViewBridgeProxy, text: String) {
        webView.evaluateJavascript(text, null)
    }
}
