/*
 * Wraps a native ad listener so that each loaded ad is first passed through the task's processAd
 * and, when cacheResult is set, counted as one swap for the day; errors pass straight through.
 */
package com.norratra.ad.apptask

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log3.CoreLog

/**
 * 补量广告加载监听
 */
internal class CacheLoadListener(
    private val delegate: TMENativeAdListener,
    private val manager: AdLoadTask,
    private val cacheResult: Boolean,
) : TMENativeAdListener {
    override fun onAdError(error: AdError) {
        delegate.onAdError(error)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.d(TAG, "onAdLoaded ")
        val result = mutableListOf<TMENativeAdAsset>()
        adList.forEach {
            // Ads for which processAd returns null are dropped, and the second argument is always
            // true on this path.
            val ad = manager.processAd(it, true)
            if (ad != null) {
                if (cacheResult) {
                    // The counter goes up once per kept ad, so three kept ads add three swaps.
                    DownloadBusinessDataManager.incSwapTimes(manager.posId)
                }
                result.add(ad)
            }
        }
        // The delegate gets the filtered list, which can be empty even when adList was not.
        delegate.onAdLoaded(result)
    }

    companion object {
        private const val TAG = "UATaskLoadAdManager"
    }
}
