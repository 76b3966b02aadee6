package com.norratra.ad.frequency

import com.norratra.ad.core.KvStorage

/**
 * Show-frequency bookkeeping of the splash ads. Its store ("ams_splash_frequency", opened on first
 * use by whoever needs it first) also holds the daily splash reward show counts that
 * SplashRewardManager keeps.
 */
object FrequencyControl {
    /** The frequency store; null until first opened (KvStorageManager.getStorage). */
    @JvmStatic
    @Volatile
    var frequencyStorage: KvStorage? = null
}
