/*
 * Abstract adapter that separates caching an ad (preloadAd) from fetching one (loadAd), on top of
 * BaseAdAdapter's result routing.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams

abstract class HybridCacheAdAdapter(context: Context, entry: AdNetworkEntry,
                                    params: AdParams) : BaseAdAdapter(context, entry, params) {

    /**
     * 缓存广告
     */
    abstract fun preloadAd()

    /**
     * 获取广告
     */
    abstract fun loadAd()
}
