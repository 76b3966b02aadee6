/*
 * Supplies the recommendation free-trial configuration. getConfig prefers the
 * FeeRecommendLimitedConfigInfo from FeeSupportConfigUtils and otherwise falls back to a lazily
 * built local default. The enabled flag and the max count are both read through getConfig on every
 * call, so a later server value takes effect without caching here.
 */
package fee.recommend.limited

import com.zaltatro.framework.valrenix.limited.FeeSupportConfigUtils
import com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity.FeeRecommendLimitedConfigInfo
import app.peldalor.PlaybackPaymentState

/**
 * 个性化推荐首次限免的开关
 */
object FeeRecommendLimitedConfig {

    /**
     * Built on the first fallback and reused, so every fallback returns the same default instance.
     */
    private val configLazy by lazy {
        createDefaultConfig()
    }

    /**
     * 获取免费试听配置
     */
    @JvmStatic
    fun getConfig(): FeeRecommendLimitedConfigInfo {
        return FeeSupportConfigUtils.getRecommendLimitedConfig() ?: getDefaultConfig()
    }

    /**
     * 获取默认配置
     */
    private fun getDefaultConfig(): FeeRecommendLimitedConfigInfo {
        return configLazy
    }

    /**
     * 获取本地默认配置
     */
    private fun createDefaultConfig(): FeeRecommendLimitedConfigInfo {
        return FeeRecommendLimitedConfigInfo()
    }

    /**
     * 是否开启个性化推限免的开关
     */
    @JvmStatic
    fun isRecommendLimitedEnabled(): Boolean {
        // This check comes before the config, so when isObleVelAllMode is true the feature reads
        // as off whatever status holds.
        if (PlaybackPaymentState.isObleVelAllMode()) {
            return false
        }
        // Only a status of exactly 1 counts as enabled; any other value disables the feature.
        return (getConfig().status == 1)
    }

    /**
     * 首次自动限免最大次数
     */
    @JvmStatic
    fun getMaxCount(): Int {
        return getConfig().maxCount
    }

}
