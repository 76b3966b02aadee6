/*
 * Decides whether a native ad position may start another load, and supplies the cache statistics
 * that decision relies on. canLoad checks three cases in order: a forced load, then a local reward
 * cache, then the cached count against the position's cacheCount. The counts and last-load times
 * come from one lazily created LoadStats, which reads AdCacheManager and its key-value storage.
 */
package com.norratra.ad.nativeload

import com.norratra.ad.cache2.AdCacheCounter
import com.norratra.ad.callback4.AdCacheManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.load.AdLoadChecker
import kotlin.lazy

class NativeLoadStrategy(posId: String) : AdLoadChecker(posId) {
    /**
     * One LoadStats is created per strategy, on the first getCacheStore call, and is reused after
     * that.
     */
    private val statsLazy = lazy {
        createLoadStats()
    }

    override fun getLogTag(): String {
        return "NativeAdLoadStrategy"
    }

    override fun supportsRewardReqBeforeShow(config: PosConfigBean): Boolean {
        return config.rewardReqNewBeforeShow ?: false
    }

    override fun getCacheStore(): AdCacheCounter {
        return statsLazy.value
    }

    override fun getMaxCacheSize(posConfigBean: PosConfigBean): Int {
        return (posConfigBean.cacheCount ?: 0)
    }


    /**
     * A return of 0 allows the load and -104 refuses it; the first two cases leave the decision to
     * canLoadInternal.
     */
    override fun canLoad(posConfigBean: PosConfigBean, isForceLoad: Boolean): Int {
        return when {
            isForceLoad -> canLoadInternal(posConfigBean, true)
            posConfigBean.rewardAdLocalCache == true -> canLoadInternal(posConfigBean, false)
            else -> {
                // For example, with cacheCount 2, a cached count of 2 gives -104 and a count of 1
                // gives 0. A null or zero cacheCount always allows the load.
                val maxCacheSize = getMaxCacheSize(posConfigBean)
                when {
                    maxCacheSize > 0 -> {
                        // cache already full for this position
                        if (getCacheStore().getCachedCount(posId) >= maxCacheSize) {
                            -104
                        } else {
                            0
                        }
                    }

                    else -> 0
                }
            }
        }
    }

    class LoadStats : AdCacheCounter {
        override fun getCachedCount(posId: String): Int = AdCacheManager.getCachedCount(posId)

        /**
         * Returns the milliseconds since the time stored under "<posId>_last_load_time". If
         * nothing is stored, the default of 0 makes the result equal to the current epoch time.
         */
        override fun getLastRequestElapsed(posId: String): Long {
            val currentTimeMillis = System.currentTimeMillis()
            val keyLastLoadTime = "${posId}_last_load_time"
            return currentTimeMillis - AdCacheManager.kvStorage.getLong(keyLastLoadTime, 0L)
        }
    }

    companion object {
        private fun createLoadStats(): LoadStats = LoadStats()
    }

}
