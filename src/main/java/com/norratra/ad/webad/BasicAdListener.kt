/*
 * Forwards native ad callbacks to WebAdBridge for one JS handler. Loaded ads go through with the
 * old-feature flag always false, and errors are passed on unchanged. Both use the same handler
 * name and JS callback.
 */
package com.norratra.ad.webad

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import org.json.JSONObject

class BasicAdListener(private val bridge: WebAdBridge, private val handlerName: String,
    private val callback: ValueCallback<JSONObject>) : TMENativeAdListener {
    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        bridge.handleAdLoaded(handlerName, false, adList, callback)
    }

    override fun onAdError(error: AdError) {
        bridge.handleAdError(handlerName, error, callback)
    }
}
