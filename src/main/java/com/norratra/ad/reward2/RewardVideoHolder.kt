/*
 * Single shared map from string keys to AdViewState objects. A lookup logs the key and returns
 * null when nothing is registered under it.
 */
package com.norratra.ad.reward2

import android.annotation.SuppressLint
import com.norratra.ad.log3.CoreLog
import java.util.HashMap

@SuppressLint("StaticFieldLeak")
object RewardVideoHolder {
    @JvmField
    val rewardVideoWrappers = HashMap<String, AdViewState>()

    @JvmStatic
    fun getRewardVideoWrapper(key: String): AdViewState? {
        CoreLog.logInfo("RewardVideoHolder", "getRewardVideoWrapper, key:$key")
        return rewardVideoWrappers[key]
    }

}
