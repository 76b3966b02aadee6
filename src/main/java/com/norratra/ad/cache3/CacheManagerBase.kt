package com.norratra.ad.cache3

import com.norratra.ad.core.KvStorage
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Reward ad cache: answers kept per position, plus the time of each position's last request.
 * The new cache (isNewCache) also writes its answers to RewardAdLocalStorage, which keeps them only
 * for positions configured with rewardAdLocalCache.
 */
abstract class CacheManagerBase {

    abstract fun isNewCache(): Boolean

    abstract fun getCacheName(): String

    private val cache = ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>()

    private val storage: KvStorage by lazy { KvStorageManager.getStorage(getCacheName()) }

    private val localStorage by lazy { RewardAdLocalStorage() }

    fun setLastLoadTime(posId: String, time: Long) {
        storage.put("${posId}_last_load_time", time)
    }

    /** 0 when posId has never requested. */
    fun getLastLoadTime(posId: String): Long = storage.getLong("${posId}_last_load_time", 0L)

    /** Number of usable answers held for posId (expired ones are dropped first). */
    fun getCachedCount(posId: String): Int {
        clearCachedAd(posId)
        return cache[posId]?.size ?: 0
    }

    /**
     * Null when [response] can be shown; else 1001 (no ad in it), 1003 (expired) or 1002 (its ad
     * carries no material: neither video nor image).
     */
    fun checkCachedAd(posId: String, response: RspBody): Int? {
        val ad = firstAd(response) ?: return 1001
        if (isExpired(ad)) return 1003
        if (ad.ui?.video.isNullOrEmpty() && ad.ui?.img.isNullOrEmpty()) return 1002
        return null
    }

    /** Keeps [response] for posId when checkCachedAd accepts it; true when kept. */
    fun saveCachedAd(posId: String, response: RspBody): Boolean {
        val code = checkCachedAd(posId, response)
        if (code != null) {
            CoreLog.logInfo(getCacheName(), "saveCachedAd skip, posId:$posId, code:$code")
            return false
        }
        cache.getOrPut(posId) { CopyOnWriteArraySet() }.add(response)
        persist(posId)
        CoreLog.logInfo(getCacheName(), "saveCachedAd posId:$posId, size:${cache[posId]?.size}")
        return true
    }

    /** Takes the earliest kept usable answer of posId out of the cache; null when none. */
    fun getCachedAd(posId: String): RspBody? {
        clearCachedAd(posId)
        val set = cache[posId] ?: return null
        val ad = set.firstOrNull() ?: return null
        set.remove(ad)
        persist(posId)
        return ad
    }

    /** Drops the answers of posId that can no longer be shown. */
    fun clearCachedAd(posId: String) {
        val set = cache[posId] ?: return
        val stale = set.filter { checkCachedAd(posId, it) != null }
        if (stale.isNotEmpty()) {
            set.removeAll(stale.toSet())
            persist(posId)
        }
    }

    private fun persist(posId: String) {
        if (isNewCache()) {
            localStorage.cacheAd(posId, cache)
        }
    }

    private fun firstAd(body: RspBody): AdInfo? = body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()

    /** Expiry in seconds, as RewardVideoAdapter.isExpired compares it; unset never expires. */
    private fun isExpired(ad: AdInfo): Boolean {
        val expires = ad.base?.expiresTime ?: 0L
        return expires > 0L && System.currentTimeMillis() / 1000 > expires
    }
}
