/*
 * Forwards ad results from the new-feature JS load to WebAdBridge. Loads, with the old-feature
 * flag false, and errors pass straight through. Two event ids are turned into bridge results, and
 * any other id is only logged.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.LogHelper
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

/**
 * 对应jsb调用loadAdNewFeature接口时的广告监听回调
 */
class NewFeatureAdListener(private val bridge: WebAdBridge, private val handlerName: String,
    private val callback: ValueCallback<JSONObject>) : TMENativeAdListener {
    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.d("WebAdWrapper", "loadAdNewFeature onAdLoaded ")
        bridge.handleAdLoaded(handlerName, false, adList, callback)
    }

    override fun onAdError(error: AdError) {
        bridge.handleAdError(handlerName, error, callback)
    }

    override fun onAdEvent(eventId: Int, map: Map<String, Any?>?) {
        LogHelper.d("onAdEvent evenId:", eventId, "WebAdWrapper")
        when(eventId) {
            // 预加载成功，回调 adPreload
            10008 -> {
                bridge.notifyResult(0, "adPreload", null, callback)
            }
            // 出错，从 map 中取错误码和错误信息
            10009 -> {
                map ?: return
                // An error event is ignored when there is no map or when errCode is missing or not
                // an Int; nothing then reaches the JS callback. A missing or non-String errMsg
                // becomes an empty message.
                val errCode = map["errCode"] as? Int ?: return
                val errMsg = map["errMsg"] as? String ?: ""
                bridge.handleAdError(handlerName, AdError(errCode, errMsg), callback)
            }
        }
    }
}
