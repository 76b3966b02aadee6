/*
 * Groups five fixed storage key names in one shared array, whose elements any caller can reassign
 * because Java arrays are mutable.
 */
package com.norratra.ad.cache6;

import org.jetbrains.annotations.NotNull;

public final class CacheKeys {

    @NotNull
    public static final String[] cacheKeys = {
            "SP_FREQ_CHANNEL_IDS_LAST_EXP",
            "tme_ad_vl_cache",
            "tme_ad_reward_cache",
            "tme_ad_native_cache",
            "tme_ad_download_bs"
    };
}
