package com.norratra.ad.reward;

import com.norratra.ad.cache3.CacheManagerBase;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton cache flagged as not new. Its name keeps it apart from the new reward cache.
 */
public final class OldRewardAdCacheManager extends CacheManagerBase {

    @NotNull
    public static final OldRewardAdCacheManager INSTANCE = new OldRewardAdCacheManager();

    @Override
    public boolean isNewCache() {
        return false;
    }

    @Override
    @NotNull
    public String getCacheName() {
        return "RewardAdCacheManagerOld";
    }
}
