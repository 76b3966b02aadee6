package com.norratra.ad.reward;

import com.norratra.ad.cache3.CacheManagerBase;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton cache flagged as new. Its name keeps it apart from the old reward cache.
 */
public final class NewRewardAdCacheManager extends CacheManagerBase {

    @NotNull
    public static final NewRewardAdCacheManager INSTANCE = new NewRewardAdCacheManager();

    @Override
    public boolean isNewCache() {
        return true;
    }

    @Override
    @NotNull
    public String getCacheName() {
        return "RewardAdCacheManagerNew";
    }
}
