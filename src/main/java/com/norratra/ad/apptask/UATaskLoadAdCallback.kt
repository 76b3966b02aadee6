/*
 * Receives a three-part answer about a task load and routes it to the listener. The first flag
 * gates the request. The second flag chooses between the list carried in the third part and a
 * fresh load. A fresh load fetches adCount native ads for the task's position through
 * CacheLoadListener, which filters them and may count swaps.
 */
package com.norratra.ad.apptask

import android.webkit.ValueCallback
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log3.CoreLog

/**
 * @desc 广告加载回调
 */
internal class UATaskLoadAdCallback(
    private val adCount: Int,
    private val params: LoadAdParams,
    private val taskManager: AdLoadTask,
    private val listener: TMENativeAdListener,
    private val cacheResult: Boolean,
) : ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>> {

    override fun onReceiveValue(value: Triple<Boolean, Boolean, List<TMENativeAdAsset>?>?) {
        @Suppress("UNCHECKED_CAST")
        val triple = value as Triple<Boolean, Boolean, List<TMENativeAdAsset>?>?
        CoreLog.i(
            TAG,
            "onReceiveValue noLimit:${triple?.first} useCache:${triple?.second} ad:${triple?.third != null} "
        )
        // A null triple or a false first flag both end in error -1.
        if (triple?.first == true) {

            if (triple.second) {
                val ad = triple.third
                // With the second flag set, a missing list gives error 1 rather than falling back
                // to a fresh load.
                if (ad == null) {
                    listener.onAdError(AdError(1, "no task swap ad error"))
                } else {
                    listener.onAdLoaded(ad)
                }
            } else {
                loadAd()
            }

        } else {
            listener.onAdError(AdError(-1, "task limit max or no cache"))
        }
    }

    /**
     * 任务补量的情况
     */
    private fun loadAd() {
        // adCount and params pass through unchanged, and cacheResult decides whether each kept ad
        // increments the swap counter.
        TMENativeAD(AdSdkCore.getContext(), taskManager.posId, CacheLoadListener(listener, taskManager, cacheResult)).loadAd(adCount, params)
    }

    companion object {
        private const val TAG = "UATaskLoadAdManager"
    }
}
