package com.norratra.ad.cache2

import com.norratra.ad.cache3.RewardAdLocalStorage
import com.norratra.ad.callback4.NativeAdLocalStorage
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdCache
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hybrid ad cache: answers held per position, split into the reward video pool ("reward_video",
 * ad type 1) and the native pool ("native", ad type 2), the two type codes the hybrid load
 * strategy requests. Each pool is written through to its local storage.
 */
object AdCacheManager {
    private const val TAG = "HybridAdCacheManager"

    /** The cache lists last sent with a request, per position. */
    @JvmField
    val cacheListMap: ConcurrentHashMap<String, CopyOnWriteArrayList<AdCache>> = ConcurrentHashMap()

    private val rewardStorage by lazy { RewardAdLocalStorage() }

    private val nativeStorage by lazy { NativeAdLocalStorage() }

    @JvmField
    val rewardDelegate: CacheDelegate = CacheDelegate("reward_video") { posId, map ->
        rewardStorage.cacheAd(posId, map)
    }

    @JvmField
    val nativeDelegate: CacheDelegate = CacheDelegate("native") { posId, map ->
        nativeStorage.cacheAd(posId, map)
    }

    private fun delegateOf(type: String): CacheDelegate? = when (type) {
        "native" -> nativeDelegate
        "reward_video" -> rewardDelegate
        else -> null
    }

    /** Number of unexpired ads of the given type ("native" or "reward_video") held for posId. */
    fun getCacheCount(posId: String, type: String): Int = delegateOf(type)?.getCount(posId) ?: 0

    /** The cache records of every unexpired ad held for posId, reward pool first. */
    fun getAllCacheList(posId: String): List<AdCache> =
        rewardDelegate.getAds(posId).mapNotNull { it.base?.adCache } +
            nativeDelegate.getAds(posId).mapNotNull { it.base?.adCache }

    /**
     * Caches an answer for posId. An answer whose first ad is of type 2 goes to the native pool,
     * any other to the reward pool. [onRemove] is called for each of its ads when the answer is
     * taken out of the cache to be shown.
     */
    fun putCache(posId: String, body: RspBody, onRemove: ((AdInfo) -> Unit)? = null) {
        val first = adsOf(body).firstOrNull()
        val delegate = if (first?.base?.adType == 2) nativeDelegate else rewardDelegate
        delegate.put(posId, body, onRemove)
    }

    internal fun adsOf(body: RspBody): List<AdInfo> =
        body.rptMsgPosAdInfo?.flatMap { it.rptMsgAdInfo ?: emptyList() } ?: emptyList()

    /** Expiry is in seconds (as RewardVideoAdapter.isExpired compares it); unset never expires. */
    internal fun isExpired(ad: AdInfo): Boolean {
        val expires = ad.base?.expiresTime ?: 0L
        return expires > 0L && System.currentTimeMillis() / 1000 > expires
    }

    /** One pool of cached answers. */
    class CacheDelegate(
        val type: String,
        private val persist: (String, ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>) -> Unit
    ) {
        @JvmField
        val cacheMap: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>> = ConcurrentHashMap()
        /** Keyed by identity: answers are data classes, two equal answers are still two entries. */
        private val showRemoveCallbacks = ConcurrentHashMap<Int, (AdInfo) -> Unit>()
        private val removeListeners = ConcurrentHashMap<String, CopyOnWriteArraySet<(AdInfo) -> Unit>>()

        fun put(posId: String, body: RspBody, onRemove: ((AdInfo) -> Unit)?) {
            cacheMap.getOrPut(posId) { CopyOnWriteArraySet() }.add(body)
            if (onRemove != null) showRemoveCallbacks[System.identityHashCode(body)] = onRemove
            CoreLog.i(TAG, "putCache $type posId:$posId, size:${getCount(posId)}")
            persist(posId, cacheMap)
        }

        /** Listeners told of each ad dropped from posId's pool because it expired. */
        fun registerRemoveListener(posId: String, listener: (AdInfo) -> Unit) {
            removeListeners.getOrPut(posId) { CopyOnWriteArraySet() }.add(listener)
        }

        /** Drops the expired answers of posId, telling the remove listeners of each of their ads. */
        fun removeExpired(posId: String) {
            val set = cacheMap[posId] ?: return
            var changed = false
            for (body in set) {
                val ads = adsOf(body)
                if (ads.isNotEmpty() && ads.all { isExpired(it) }) {
                    set.remove(body)
                    showRemoveCallbacks.remove(System.identityHashCode(body))
                    changed = true
                    ads.forEach { ad -> removeListeners[posId]?.forEach { it(ad) } }
                }
            }
            if (changed) persist(posId, cacheMap)
        }

        fun getAds(posId: String): List<AdInfo> {
            removeExpired(posId)
            return cacheMap[posId]?.flatMap { adsOf(it) } ?: emptyList()
        }

        fun getCount(posId: String): Int = getAds(posId).size

        /**
         * Takes the answer to show out of posId's pool: the cached answer whose first ad has the
         * highest ecpm, or [candidate] when given and higher. A cached answer taken is removed and
         * its show-remove callback told of each of its ads. Null when nothing is held.
         */
        fun getRspBody(posId: String, candidate: RspBody?): RspBody? {
            removeExpired(posId)
            val set = cacheMap[posId]
            val best = set?.maxByOrNull { ecpmOf(it) }
            if (best == null || (candidate != null && ecpmOf(candidate) > ecpmOf(best))) {
                return candidate
            }
            set.remove(best)
            persist(posId, cacheMap)
            showRemoveCallbacks.remove(System.identityHashCode(best))?.let { callback -> adsOf(best).forEach { callback(it) } }
            return best
        }

        private fun ecpmOf(body: RspBody): Int = adsOf(body).firstOrNull()?.base?.ecpm ?: 0
    }
}
