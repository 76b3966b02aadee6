/*
 * Public entry point for hybrid cache ads: it builds a HybridCacheAdController for one slot, wires
 * the caller's listener into it, then forwards loadAd and preloadAd unchanged. With @JvmOverloads,
 * Java callers may omit the params, which then become null.
 */
package com.norratra.ad.integration.hybridad

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.loader.BaseAdController
import com.norratra.ad.hybridcache.HybridCacheAdBase
import com.norratra.ad.hybridcache.HybridCacheAdController
import com.norratra.ad.hybrid.HybridCacheAdForwarder
import com.norratra.ad.hybrid.HybridCacheAdListenerDelegate
import com.norratra.ad.annotation.Keep2

import kotlin.jvm.JvmOverloads

@Keep2
class TMEHybridCacheAD {

    /**
     * Typed as HybridCacheAdBase for load calls, but cast to BaseAdController when the listener is
     * attached.
     */
    private val mCtrl: HybridCacheAdBase


    constructor(context: Context, slotId: String, listener: TMEHybridCacheAdListener) {
        TMEAds.isInitialized()
        // The listener is wrapped twice before the controller sees it, first in a delegate and
        // then in a forwarder that also carries slotId; the cast throws unless
        // HybridCacheAdController extends BaseAdController.
        mCtrl =  HybridCacheAdController(context, slotId)
        (mCtrl as BaseAdController<*>).setAdListener(HybridCacheAdForwarder(HybridCacheAdListenerDelegate(listener), slotId))
    }

    /**
     * 直接加载发起广告
     * @param loadAdParams
     */
    @JvmOverloads
    fun loadAd(loadAdParams: LoadAdParams? = null) {
        mCtrl.loadAd(loadAdParams)
    }

    /**
     * 预拉取广告物料
     * @param loadAdParams
     */
    @JvmOverloads
    fun preloadAd(loadAdParams: LoadAdParams? = null) {
        mCtrl.preloadAd(loadAdParams)
    }
}
