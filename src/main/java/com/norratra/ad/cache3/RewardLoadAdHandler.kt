/*
 * Picks which reward load handler serves a position, once at construction, and forwards preload
 * and load calls to it. The choice follows the same rewardAdLocalCache flag that controls local
 * persistence, so a config change only affects handlers created afterwards. The caller's callback
 * is wrapped in RewardLoadCallbackWrapper before either handler sees it, so preload completion is
 * tracked the same way on both paths.
 */
package com.norratra.ad.cache3

import android.content.Context
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward.AdCacheLoader
import com.norratra.ad.reward.BaseRewardMADLoadAdHandler
import com.norratra.ad.reward.CachedRewardLoadHandler
import com.norratra.ad.reward.RewardOldLoadHandler

/**
 * 双 handler 兼容，RewardOldLoadHandler 承载老的逻辑，
 * 新逻辑（本地缓存） 由 CachedRewardLoadHandler 承载。
 */
public class RewardLoadAdHandler(
    adLoadCallback: AdShowCallback,
    entry: AdNetworkEntry,
    params: AdParams
) : AdCacheLoader {

    private val loadAdHandler: BaseRewardMADLoadAdHandler

    init {
        val wrapper = RewardLoadCallbackWrapper(adLoadCallback, entry, params)

        CoreLog.logInfo("RewardMADLoadAdHandler", "init adLoadCallback")

        val posConfigBean = PosConfigManager.getPosConfig(entry.posId)
        // A missing config or a false flag falls back to the old handler.
        loadAdHandler = if (posConfigBean?.rewardAdLocalCache == true) {
            CoreLog.logInfo("RewardMADLoadAdHandler", "init loadAdHandler new")
            CachedRewardLoadHandler(wrapper, entry, params)
        } else {
            CoreLog.logInfo("RewardMADLoadAdHandler", "init loadAdHandler old")
            RewardOldLoadHandler(wrapper, entry, params)
        }
    }

    // preloadAd 和 loadAd 透传给 loadAdHandler
    override fun preloadAd(posId: String?, enableCache: Boolean) {
        loadAdHandler.preloadAd(posId, enableCache)
    }

    override fun loadAd(context: Context, posId: String?, showAfterLoad: Boolean, enableCache: Boolean) {
        loadAdHandler.loadAd(context, posId, showAfterLoad)
    }
}
