package com.norratra.ad.callback4

import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import com.norratra.ad.cache2.AdCacheManager as HybridAdCacheManager

/**
 * The native ad pool as the native load-and-bid loader uses it: the same per-position answers as
 * the hybrid cache's native pool (one pool, one local store), plus the native store for the
 * position's last load time.
 */
object AdCacheManager {

    /** The native ad store: cached answers (cacheAd) and "<posId>_last_load_time". */
    @JvmField
    val kvStorage: NativeAdLocalStorage = NativeAdLocalStorage()

    val cacheMap: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>
        get() = HybridAdCacheManager.nativeDelegate.cacheMap

    fun getCacheSet(posId: String): CopyOnWriteArraySet<RspBody>? {
        HybridAdCacheManager.nativeDelegate.removeExpired(posId)
        return cacheMap[posId]
    }

    /** Number of unexpired native ads held for posId. */
    fun getCachedCount(posId: String): Int = HybridAdCacheManager.getCacheCount(posId, "native")

    /** [listener] gets each ad dropped from posId's pool on expiry and the number of ads left. */
    fun registerCacheExpired(posId: String, listener: (AdInfo, Int) -> Unit) {
        HybridAdCacheManager.nativeDelegate.registerRemoveListener(posId) { ad ->
            val left = cacheMap[posId]?.sumOf { HybridAdCacheManager.adsOf(it).size } ?: 0
            listener(ad, left)
        }
    }

    /** A contract ad (base.isContract 1) is delivered without bidding against the pool. */
    fun isContractAd(response: RspBody): Boolean = firstAd(response)?.base?.isContract == 1

    /**
     * Why [response] cannot be shown, with the reward cache's codes: 1001 no ad, 1003 expired,
     * 1002 no material (neither video nor image); null when it can.
     */
    fun getRejectReason(posId: String, response: RspBody): Int? {
        val ad = firstAd(response) ?: return 1001
        if (HybridAdCacheManager.isExpired(ad)) return 1003
        if (ad.ui?.video.isNullOrEmpty() && ad.ui?.img.isNullOrEmpty()) return 1002
        return null
    }

    private fun firstAd(body: RspBody): AdInfo? = body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
}
