/*
 * Decides whether an ad position may fetch a new ad, returning 0 to allow it or a negative code to
 * refuse. canLoadCheck loads and keeps the position config, then calls canLoad. By default canLoad
 * runs canLoadInternal, which branches on cached ad count and preload mode. Subclasses supply the
 * cache counter, log tag and cache limit, and may forbid real-time requests while ads are still
 * cached.
 */
package com.norratra.ad.load

import com.norratra.ad.cache2.AdCacheCounter
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log3.CoreLog

/**
 * 广告拉取判定
 */
abstract class AdLoadChecker(@JvmField val posId: String) {

    abstract fun getLogTag(): String

    abstract fun getCacheStore(): AdCacheCounter

    /**
     * Filled on the first canLoadCheck and reused afterwards; it stays null, and is fetched again
     * on the next call, while the config lookup returns null.
     */
    @Volatile
    @JvmField
    var cachedConfig: PosConfigBean? = null

    abstract fun getMaxCacheSize(posConfig: PosConfigBean): Int

    open fun supportsRewardReqBeforeShow(posConfig: PosConfigBean): Boolean {
        return true
    }

    open fun canLoad(posConfig: PosConfigBean, preload: Boolean): Int {
        return canLoadInternal(posConfig, preload)
    }

    /**
     * Returns 0 once at least interval ms have passed since the last request, else -5; for
     * example, interval 30000 with 12000 elapsed gives -5.
     */
    fun checkRequestInterval(interval: Int): Int {
        val elapse = getCacheStore().getLastRequestElapsed(posId)
        val isOverInterval = elapse >= interval
        ActionLogger.logWithSuffix(
            StringBuilder("checkRequestInterval ").append(posId)
                .append(" 是否超过请求时间间隔限制:").append(isOverInterval)
                .append(", 配置的请求时间间隔:").append(interval)
                .append("ms, 距离上次请求过去了:").append(elapse), "ms", getLogTag()
        )
        return if (isOverInterval) 0 else -5
    }

    /**
     * With no cached ads this always returns 0. With cached ads, preload is refused with -104 when
     * the pool is full; otherwise it is gated by rewardReqInterval. Real-time loads may get -1, or
     * else are gated by rewardRealTimeReqInterval.
     */
    fun canLoadInternal(posConfig: PosConfigBean, preload: Boolean): Int {
        val cacheCount = getCacheStore().getCachedCount(posId)
        if (cacheCount > 0) {
            if (preload) {
                // 预加载，取配置间隔和缓存数量同时满足
                val maxCacheSize = getMaxCacheSize(posConfig)
                // A maximum of 0 or less means no size limit, so only the interval applies.
                if (maxCacheSize > 0 && getCacheStore().getCachedCount(posId) >= maxCacheSize) {
                    AdLogAppender2.logWithPosId(StringBuilder("canPreload "), posId, " 缓存池已满", getLogTag())
                    return -104
                } else {
                    // 预加载走rewardReqInterval间隔控制
                    return checkRequestInterval((posConfig.rewardReqInterval
                        ?: 0) * 1000)
                }
            } else {
                // 实时拉取
                if (!supportsRewardReqBeforeShow(posConfig)) {
                    AdLogAppender2.logWithPosId(StringBuilder("canLoadBeforeShow "), posId, " 不支持 rewardReqNewBeforeShow", getLogTag())
                    return -1
                }
                return checkRequestInterval((posConfig.rewardRealTimeReqInterval
                    ?: 0) * 1000)
            }
        } else {
            // 无缓存广告
            AdLogAppender2.logWithPosId(StringBuilder("canLoad "), posId, " 无缓存广告，支持在线请求", getLogTag())
            return 0
        }
    }

    /**
     * Returns -1 when no config can be found for posId.
     */
    fun canLoadCheck(preload: Boolean): Int {
        if (cachedConfig == null) {
            cachedConfig = PosConfigManager.getPosConfig(posId, false)
        }
        val posConfig = cachedConfig ?: return -1
        CoreLog.debug(getLogTag(), "canLoadCheck preload:" + preload)
        return canLoad(posConfig, preload)
    }
}
