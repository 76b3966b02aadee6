/*
 * Forwards native ad results from the old-feature JS load to WebAdBridge. Errors pass through
 * unchanged. Loaded ads carry the oldFeature flag given at construction, not a fixed false.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

/**
 * 对应jsb调用loadAdOldFeature接口时的广告监听回调
 */
class OldFeatureAdListener(private val bridge: WebAdBridge, private val handlerName: String,
    private val oldFeature: Boolean,
    private val callback: ValueCallback<JSONObject>) : TMENativeAdListener {
    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.d("WebAdWrapper", "loadAdOldFeature onAdLoaded ")
        bridge.handleAdLoaded(handlerName, oldFeature, adList, callback)
    }

    override fun onAdError(error: AdError) {
        bridge.handleAdError(handlerName, error, callback)
    }
}
