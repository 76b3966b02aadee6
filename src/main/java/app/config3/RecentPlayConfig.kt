/*
 * Answers feature switches for recent-play history. Two flags are decided by percentage sampling
 * read from ConfigManager2. Every other flag is on unless the configured recentPlayConfig string
 * array names it.
 */
package app.config3

import app.context2.AppState
import app.degrade.PlayConfigUtil
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.DebugLog

object RecentPlayConfig {
    private var cachedSwitches: Array<String>? = null

    @JvmStatic
    fun isFeatureEnabled(flag: String): Boolean {
        if ("historyCloudDeleteV2" == flag) {
            return isWelmeTraDeleteV2Enabled()
        }
        if ("recentAllSaveNew" == flag) {
            return isRecentAllSaveEnabled()
        }
        // 开关配置只读取一次
        if (cachedSwitches == null) {
            cachedSwitches = ConfigManager2.getInstance().getStringArray(KGConfigKeysBase.recentPlayConfig)
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("RecentPlayConfigUtil", "justDoIt mPlaySwitchConfig:$cachedSwitches")
            }
        }
        // A listed flag means disabled, and a missing array means enabled, so a flag absent from
        // the config is on by default.
        val result = cachedSwitches?.let {
            if (it.contains(flag)) false else true
        } ?: true
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RecentPlayConfigUtil", "justDoIt:$flag, result: $result")
        }
        return result
    }

    private fun isRecentAllSaveEnabled(): Boolean {
        if (AppState.debugBuild) {
            return true
        }
        // Sample is a percentage: 0 or less disables and 100 or more enables; otherwise, with
        // sample 30, the feature is on when getMidHundredResult returns below 30.
        val sample = ConfigManager2.getInstance().getInt(KGConfigKeysBase.recentAllSaveSample, 0)
        if (sample <= 0) {
            return false
        }
        if (sample >= 100) {
            return true
        }
        val all: Int = PlayConfigUtil.instance.getMidHundredResult()
        return all < sample
    }

    private fun isWelmeTraDeleteV2Enabled(): Boolean {
        val sample = ConfigManager2.getInstance().getInt(KGConfigKeysBase.recentPlayOpenSample, 0)
        if (sample <= 0) {
            return false
        }
        if (sample >= 100) {
            return true
        }
        return PlayConfigUtil.instance.getMidHundredResult() < sample
    }
}
