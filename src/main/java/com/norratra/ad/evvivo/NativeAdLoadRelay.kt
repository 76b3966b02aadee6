/*
 * Passes a loaded ad list or a load error to EvvivoNormalAd together with the fixed scene id and
 * callback. It has the same behavior as NativeAdLoadForwarder and does not override onAdEvent.
 */
package com.norratra.ad.evvivo

import android.webkit.ValueCallback
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener

class NativeAdLoadRelay(
    private val owner: EvvivoNormalAd,
    private val sceneId: String,
    private val callback: ValueCallback<String>) : TMENativeAdListener {
    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        owner.handleAdListLoaded(adList, sceneId, callback)
    }

    override fun onAdError(error: AdError) {
        owner.onAdError(error, callback)
    }

}
