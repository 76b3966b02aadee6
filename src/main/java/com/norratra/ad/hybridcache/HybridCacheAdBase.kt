package com.norratra.ad.hybridcache

import com.norratra.ad.core.LoadAdParams

/**
 * A hybrid cache ad slot: preloadAd fills the slot's cache, loadAd fetches an ad to use. Null
 * params are allowed.
 */
interface HybridCacheAdBase {
    fun loadAd(loadAdParams: LoadAdParams?)

    fun preloadAd(loadAdParams: LoadAdParams?)
}
