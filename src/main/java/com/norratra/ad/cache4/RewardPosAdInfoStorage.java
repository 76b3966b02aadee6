/*
 * Binds AdDataCache to PosAdInfo under the reward cache key given to the base constructor. It
 * returns fixed strings for the log tag and storage name, and adds no other behavior.
 */
package com.norratra.ad.cache4;

import com.norratra.ad.tmead.core.madmodel.PosAdInfo;

import org.jetbrains.annotations.NotNull;

public final class RewardPosAdInfoStorage extends AdDataCache<PosAdInfo> {
    public RewardPosAdInfoStorage() {
        super("tme_ad_info_reward_cache");
    }

    @Override // com.norratra.ad.cache4.AdDataCache
    @NotNull
    public final String getLogTag() {
        return "RewardPosAdInfoLocalStorage";
    }

    @Override // com.norratra.ad.cache4.AdDataCache
    @NotNull
    public final String getStorageName() {
        return "reward_ad_info";
    }
}
