/*
 * Gives the AdLoadChecker base the reward video type's cache limit and cache counter.
 * HybridCacheAdLoadStrategyController uses them to size and gate reward requests.
 */
package com.norratra.ad.loadstrategy

import com.norratra.ad.cache2.AdCacheCounter
import com.norratra.ad.cache2.AdCacheManager
import com.norratra.ad.cache7.LocalKvStore
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.load.AdLoadChecker
import com.norratra.ad.storage3.KvStorageBase

public class RewardAdLoadStrategy(posId: String) : AdLoadChecker(posId) {
    /**
     * One counter instance is made on first use and then reused.
     */
    private val counter by lazy { createCounter() }
    public override fun getLogTag(): String = "RewardAdLoadStrategy"
    /**
     * The limit comes from rewardLocalCacheSize, and is 0 when unset.
     */
    public override fun getMaxCacheSize(posConfigBean: PosConfigBean): Int = posConfigBean.rewardLocalCacheSize ?: 0
    public override fun getCacheStore(): AdCacheCounter = counter
    
    internal class RewardAdCacheCounter : AdCacheCounter {
        /**
         * Counts cached ads for the position under the "reward_video" type key.
         */
        public override fun getCachedCount(posId: String): Int =
            AdCacheManager.getCacheCount(posId, "reward_video")
        
        public override fun getLastRequestElapsed(posId: String): Long {
            var storage: KvStorageBase = LocalKvStore()
            // A fresh LocalKvStore is made on each call. When the key is absent, the result equals
            // the current time in milliseconds.
            return System.currentTimeMillis() - storage.getLong("${posId}_lastRequestTime", 0L)
        }
    }
    
    private companion object {
        private fun createCounter(): RewardAdCacheCounter {
            return RewardAdCacheCounter()
        }
    }
}
