/*
 * Pushes each ad action event to the page as a JS handler call with the JSON as text. The event is
 * dropped when bridgeWebView is null.
 */
package com.norratra.ad.webad

import com.norratra.ad.apptask.AdActionListener
import org.json.JSONObject

/**
 * 对应JS回调接口，用于将广告事件直接分发给JS
 */
class JsCallbackSender(private val bridge: WebAdBridge) : AdActionListener {
    /**
     * 广告事件分发
     */
    override fun dispatch(handlerName: String, data: JSONObject) {
        bridge.bridgeWebView?.callHandler(handlerName, data.toString(), null)
    }
}
