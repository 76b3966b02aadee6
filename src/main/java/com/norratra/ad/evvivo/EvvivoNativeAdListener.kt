/*
 * Relays native-ad results for one scene to EvvivoNormalAd, passing along the scene id and string
 * callback it was built with. Loaded lists go to handleAdListLoaded and errors to onAdError. Event
 * 10008 sends an "adPreload" result with code 0 through invokeCallback, and event 10009 turns its
 * extra map into an AdError.
 */
package com.norratra.ad.evvivo

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.LogHelper
import com.norratra.ad.log3.CoreLog

class EvvivoNativeAdListener(
        private val owner: EvvivoNormalAd,
        private val sceneId: String,
        private val callback: ValueCallback<String>
) : TMENativeAdListener {
    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.d("EvvivoNormalAd", "onAdLoaded ")
        owner.handleAdListLoaded(adList, sceneId, callback)
    }

    override fun onAdError(error: AdError) {
        owner.onAdError(error, callback)
    }

    override fun onAdEvent(evenId: Int, extra: Map<String, Any>?) {
        LogHelper.log("onAdEvent evenId:", evenId, "EvvivoNormalAd")
        when (evenId) {
            10008 -> {
                EvvivoNormalAd.invokeCallback(0, "adPreload", null, callback)
            }
            10009 -> {
                extra?.let { map ->
                    val errCode: Int = (map["errCode"] as? Int) ?: return
                    val errMsg: String = map["errMsg"] as? String ?: ""
                    owner.onAdError(AdError(errCode, errMsg), callback)
                }
            }

        }
    }
}
