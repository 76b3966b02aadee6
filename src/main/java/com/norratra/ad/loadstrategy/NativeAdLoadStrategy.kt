/*
 * Gives the AdLoadChecker base the native type's cache limit and cache counter.
 * HybridCacheAdLoadStrategyController reaches them through getMaxCacheSize, getCacheStore and
 * canLoadCheck.
 */
package com.norratra.ad.loadstrategy

import com.norratra.ad.cache2.AdCacheCounter
import com.norratra.ad.cache2.AdCacheManager
import com.norratra.ad.cache7.LocalKvStore
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.load.AdLoadChecker
import com.norratra.ad.storage3.KvStorageBase

public class NativeAdLoadStrategy(posId: String) : AdLoadChecker(posId) {
    private val counter by lazy { createCounter() }
    public override fun getLogTag(): String = "NativeAdLoadStrategyV2"
    /**
     * The limit is read from rewardLocalCacheSize, and is 0 when unset.
     */
    public override fun getMaxCacheSize(posConfigBean: PosConfigBean): Int = posConfigBean.rewardLocalCacheSize ?: 0
    public override fun getCacheStore(): AdCacheCounter = counter
    
    internal class NativeAdCacheCounter : AdCacheCounter {
        /**
         * Counts cached ads for the position under the "native" type key.
         */
        public override fun getCachedCount(posId: String): Int =
            AdCacheManager.getCacheCount(posId, "native")
        
        public override fun getLastRequestElapsed(posId: String): Long {
            var storage: KvStorageBase = LocalKvStore()
            // Milliseconds since the stored lastRequestTime for this position. When nothing is
            // stored, the default 0 makes this the full current epoch time.
            return System.currentTimeMillis() - storage.getLong("${posId}_lastRequestTime", 0L)
        }
    }
    
    private companion object {
        private fun createCounter(): NativeAdCacheCounter {
            return NativeAdCacheCounter()
        }
    }
}
