/*
 * Turns ad events for one placement into calls on a hybrid cache ad listener, and logs each one
 * through AdEventTracker.coreLog first. The constructor takes a HybridCacheAdListenerDelegate but
 * stores it as the plain listener interface, so every callback made here passes through the
 * delegate's TaskExecutor2 hand-off. Errors and received events report load results, and
 * dispatched events report preload results.
 */
package com.norratra.ad.hybrid

import com.norratra.ad.event.AdEventHandler
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdListener
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.model.AdEvent

internal class HybridCacheAdForwarder(listener: HybridCacheAdListenerDelegate, val placementId: String) : AdEventHandler() {

    val listener: TMEHybridCacheAdListener = listener

    override fun onError(error: AdError) {
        AdEventTracker.coreLog.logInfo(placementId, "$error")
        listener.onAdLoadError(error)
    }

    override fun onEventDispatched(event: AdEvent) {
        // Only event types 10008 and 10009 are handled, and any other dispatched type is ignored
        // without a log line.
        when (event.eventType) {
            10008 -> {
                AdEventTracker.coreLog.logPreloaded(placementId)
                listener.onAdPreloaded()
            }
            10009 -> {
                // A missing errCode falls back to 10009 and a missing errMsg to empty text, so
                // errCode 5 with errMsg "timeout" logs "5_timeout".
                val errCode = event.extra.getInt("errCode", 10009)
                val errMsg = event.extra.getString("errMsg", "")
                AdEventTracker.coreLog.logError(placementId, "${errCode}_$errMsg")
                listener.onAdPreloadError(AdError(errCode, errMsg))
            }
        }
    }

    override fun onEventReceived(event: AdEvent) {
        AdEventTracker.coreLog.logWarn(placementId)
        val hybridCacheAdAsset =
            event.extra.paramsMap.let {
                // An exception from the map lookup becomes null, which is then reported as load
                // error 1001.
                try {
                    it["hybrid_cache_ad_asset"]
                } catch (e: Exception) {
                    null
                }
            } as TMEHybridCacheAdAsset?

        if (hybridCacheAdAsset == null) listener.onAdLoadError(AdError(1001, "无广告数据")) else {
            listener.onAdLoaded(hybridCacheAdAsset)
        }
    }

    override fun onStarted() {
    }

    override fun onFinished() {
    }
}
