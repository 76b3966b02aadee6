package com.lordaren.lib_webbridge

import android.os.Bundle
import com.google.gson.Gson
import com.lordaren.lib_webbridge.core.BridgeCallback
import com.lordaren.lib_webbridge.core.BridgeProxyBase
import com.lordaren.lib_webbridge.core.IWebView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One page's bridge, owned by its container (WebBridgeCenter): it holds the page side (IWebView)
 * from onWebCreate to onWebDestroy, keeps the bridge API proxies the container adds, sends events
 * to the page, and takes the page's requests.
 *
 * No request handler is known here: the bridge API dispatchers that would route an action to its
 * proxy are not in this tree, so every request counts as unsupported (false, no answer), as
 * WebEventBridge answers an action no plugin owns.
 */
class LibWebBridge {
    private var mWebView: IWebView? = null
    private val mProxyList = CopyOnWriteArrayList<BridgeProxyBase>()

    /** Takes the page side and reports the bridge ready (IWebView.onBridgeInit), so proxies may be added. */
    fun onWebCreate(iWebView: IWebView) {
        mWebView = iWebView
        iWebView.onBridgeInit()
    }

    /** BridgeProxyBase has no lifecycle hooks: nothing to tell the proxies. */
    fun onWebResume() {
    }

    fun onWebPause() {
    }

    /** Drops the proxies and the page side; later events are not sent. */
    fun onWebDestroy() {
        mProxyList.clear()
        mWebView = null
    }

    fun addBridgeProxy(proxy: BridgeProxyBase) {
        mProxyList.add(proxy)
    }

    /** Sets the proxy in place of one of the same class (as ProxyManager.resetProxy replaces a group's proxy). */
    fun resetBridgeProxy(proxy: BridgeProxyBase) {
        mProxyList.removeAll { it.javaClass == proxy.javaClass }
        mProxyList.add(proxy)
    }

    fun getProxyList(): List<BridgeProxyBase> {
        return mProxyList
    }

    /** A call from an Evvivo page (method and its JSON args); true when handled. Unsupported: false. */
    fun handleEvvivoRequest(method: String?, args: String?, callback: BridgeCallback): Boolean {
        return false
    }

    /** A request from the container to the page's handlers (Bundle with "action"); true when handled. Unsupported: false. */
    fun handleWebViewRequest(data: Bundle): Boolean {
        return false
    }

    /**
     * Sends the event named event with msg (as JSON) to the page; cmd is the caller's callback id
     * ("" for a plain event). False when the page is gone.
     */
    fun sendEvent(cmd: String?, event: String, msg: Any?): Boolean {
        val webView = mWebView ?: return false
        return webView.sendEvent(event, if (msg == null) "" else Gson().toJson(msg))
    }
}
