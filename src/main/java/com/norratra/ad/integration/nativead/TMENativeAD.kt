package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.intercept.AdListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.nativead.NativeAdControllerFactory
import com.norratra.ad.nativeasset.NativeAdLoader

/**
 * Loads native ads for one slotId and reports them to the listener: event 10001 (load success)
 * gives onAdLoaded with the assets the adapter put under "native_ad_list", 10002 (load fail) gives
 * onAdError with the event's errCode/errMsg, and every other event is passed on as onAdEvent.
 */
@Keep2
class TMENativeAD(context: Context, slotId: String, listener: TMENativeAdListener) {
    private val mDelegate: NativeAdLoader

    init {
        // The application context is used so the loader does not keep an Activity alive.
        mDelegate = NativeAdControllerFactory.createController(context.applicationContext, slotId)
        mDelegate.setAdListener(NativeAdEventListener(listener))
        TMEAds.isInitialized()
    }

    fun loadAd(adCount: Int, loadAdParams: LoadAdParams?) {
        mDelegate.loadAd(adCount, loadAdParams)
    }

    fun release() {
        mDelegate.release()
    }

    private class NativeAdEventListener(private val listener: TMENativeAdListener) : AdListener {
        override fun onEvent(event: AdEvent) {
            when (event.eventType) {
                10001 -> {
                    val adList = (event.extra.paramsMap["native_ad_list"] as? List<*>)
                        ?.filterIsInstance<TMENativeAdAsset>()
                    // A success without any asset is reported as no ad, like the hybrid cache
                    // forwarder does.
                    if (adList.isNullOrEmpty()) {
                        listener.onAdError(AdError(1001, "无广告数据"))
                    } else {
                        listener.onAdLoaded(adList)
                    }
                }
                10002 -> {
                    val errCode = event.extra.getInt("errCode", 10002)
                    val errMsg = event.extra.getString("errMsg", "")
                    CoreLog.logInfo(TAG, "onAdError ${errCode}_$errMsg")
                    listener.onAdError(AdError(errCode, errMsg))
                }
                else -> listener.onAdEvent(event.eventType, HashMap<String, Any>(event.extra.paramsMap))
            }
        }
    }

    private companion object {
        private const val TAG = "TMENativeAD"
    }
}
