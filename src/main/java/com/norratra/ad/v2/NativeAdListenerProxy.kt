/*
 * Forwards the three TMENativeAdListener callbacks to an optional delegate, wrapping each call in
 * TaskExecutor2.runOnUiOrPost; the lambda captures the arguments and passes them on unchanged.
 */
package com.norratra.ad.v2

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.thread.TaskExecutor2

/**
 * [TMENativeAdListener]代理监听器.
 *
 * @property delegate 实际监听器接口
 */
internal class NativeAdListenerProxy(private val delegate: TMENativeAdListener?) :
    TMENativeAdListener {

    override fun onAdError(error: AdError) {
        // A null delegate returns before anything is scheduled, and because delegate is a private
        // val, this check also smart-casts it to non-null inside the lambda.
        if (delegate == null) return
        TaskExecutor2.runOnUiOrPost {
            delegate.onAdError(error)
        }

    }

    override fun onAdEvent(eventType: Int, params: Map<String, Any>?) {
        if (delegate == null) return
        TaskExecutor2.runOnUiOrPost {
            delegate.onAdEvent(eventType, params)
        }

    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        if (delegate == null) return
        TaskExecutor2.runOnUiOrPost {
            delegate.onAdLoaded(adList)
        }

    }
}
