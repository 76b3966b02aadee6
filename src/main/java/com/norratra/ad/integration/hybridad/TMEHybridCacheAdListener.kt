/*
 * Callback contract for hybrid cache ads, with separate success and error calls for loading and
 * for preloading.
 */
package com.norratra.ad.integration.hybridad

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.annotation.Keep2

@Keep2
interface TMEHybridCacheAdListener {

    fun onAdLoaded(adAsset: TMEHybridCacheAdAsset)

    fun onAdLoadError(error: AdError)

    fun onAdPreloaded()

    fun onAdPreloadError(error: AdError)
}
