/*
 * Turns one ad position's config and cache state into a LoadStrategySpec and then writes that spec
 * into request parameters. generateLoadStrategySpec reads the hybridCacheEnable and
 * hybridCacheAdType entries. It may answer from cache through shouldLocalBidding. Otherwise it
 * asks the reward and native strategies whether each type can load and how much cache room is
 * left. The config is fetched once, at construction, and is shared with both strategies.
 */
package com.norratra.ad.loadstrategy

import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.cache2.AdCacheManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.JsonUtils2
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * 混合缓存模式请求策略
 */
public class HybridCacheAdLoadStrategyController(public val posId: String) {
    public val config: PosConfigBean? = PosConfigManager.getPosConfig(posId)
    /**
     * Each strategy is built on the first read of value. It gets the controller's config as
     * cachedConfig only when that config is non-null.
     */
    public val nativeStrategy: Lazy<NativeAdLoadStrategy> = lazy { createNativeStrategy(this) }
    public val rewardStrategy: Lazy<RewardAdLoadStrategy> = lazy { createRewardStrategy(this) }
    public companion object {
        private fun createNativeStrategy(controller: HybridCacheAdLoadStrategyController): NativeAdLoadStrategy {
            return NativeAdLoadStrategy(controller.posId).apply {
                controller.config?.let { this.cachedConfig = it }
            }
        }
        private fun createRewardStrategy(controller: HybridCacheAdLoadStrategyController): RewardAdLoadStrategy {
            return RewardAdLoadStrategy(controller.posId).apply {
                controller.config?.let { this.cachedConfig = it }
            }
        }
        /**
         * 根据广告类型和错误码生成请求异常
         */
        private fun createLimitError(adType: Int, errCode: Int): AdError2 {
            // Type 1 is reward video and 2 is display. Code -102 means not supported, -5 means the
            // request interval is not reached, and -104 means the cache limit is reached. Any
            // other code gives a generic failure message.
            val adName = when (adType) {
                1 -> "激励视频广告"
                2 -> "展示广告"
                else -> "广告"
            }
            val errMsg = when (errCode) {
                -102 -> "不支持${adName}请求"
                -5 -> "未达到${adName}请求间隔"
                -104 -> "已达到${adName}缓存限制"
                else -> "未知请求失败"
            }
            return AdError2(errCode, errMsg)
        }
    }
    /**
     * 是否有缓存
     */
    public fun hasCachedAd(limitShowType: Int): Boolean {
        // Type 1 checks only the reward cache and 2 only the native cache. Any other value is true
        // when either cache holds an ad.
        return when (limitShowType) {
            1 -> rewardStrategy.value.getCacheStore().getCachedCount(rewardStrategy.value.posId) > 0
            2 -> nativeStrategy.value.getCacheStore().getCachedCount(nativeStrategy.value.posId) > 0
            else -> {
                nativeStrategy.value.getCacheStore().getCachedCount(nativeStrategy.value.posId) > 0 ||
                        rewardStrategy.value.getCacheStore().getCachedCount(rewardStrategy.value.posId) > 0
            }
        }
    }
    /**
     * 判断是否触发混合本地竞价能力
     */
    public fun shouldLocalBidding(adCount: Int, limitShowType: Int): Boolean {
        //判断是否开启混合缓存模式
        val isNativeUnion = (config?.extMap?.get("hybridCacheEnable")?.toString()?.toIntOrNull() ?: 0) == 1
        // Local bidding needs hybridCacheEnable to parse to exactly 1. A missing or non-numeric
        // entry counts as 0.
        if (!isNativeUnion) return false
        val requiredCount = adCount.coerceAtLeast(1)
        // 直接通过缓存计数器获取缓存数量
        val totalCached = when (limitShowType) {
            // For other types the counts are summed. For example, 2 reward plus 1 native gives 3,
            // which meets an adCount of 3, while an adCount of 0 is treated as 1.
            1 -> rewardStrategy.value.getCacheStore().getCachedCount(posId)
            2 -> nativeStrategy.value.getCacheStore().getCachedCount(posId)
            else ->
                rewardStrategy.value.getCacheStore().getCachedCount(posId) +
                        nativeStrategy.value.getCacheStore().getCachedCount(posId)
        }
        // 判断是否满足本地缓存要求
        val isHit = totalCached >= requiredCount
        CoreLog.i(
            "HybridCacheAdLoadStrategyController",
            "shouldLocalBidding posId:$posId, requiredCount:$requiredCount, total:$totalCached, hit:$isHit, limitShowType:$limitShowType"
        )
        return isHit
    }
    /**
     * 单广告位请求策略生成
     * @param loadParams
     * @param preload 是否预加载请求
     */
    public fun generateLoadStrategySpec(loadParams: AdParams, preload: Boolean): LoadStrategySpec {
        // 请求广告数量,至少为1
        val adCount = (loadParams.getCustomParam("ad_count")?.toString()?.toIntOrNull() ?: 1).coerceAtLeast(1)
        //限制广告请求类型
        val adAdType = loadParams.getInt("limit_show_type", 0)
        //混合缓存模式配置,为0时不可用
        val hybridCacheEnable = config?.extMap?.get("hybridCacheEnable")?.toString()?.toIntOrNull() ?: 0
        // A missing or non-numeric entry parses to 0 and stops here with -101. Nonzero values
        // other than 1 pass this check but fail the == 1 tests below.
        if (hybridCacheEnable == 0) {
            return LoadStrategySpec(false, preload, false, false, emptyList(), adCount, 0, AdError2(-101, "不可用，请此检查广告位配置或实验"), emptyList(),limitShowType = adAdType)
        }
        if (preload) {
            val rewardLocalCacheSize = config?.rewardLocalCacheSize ?: 0
            //本地缓存大小<=0,不允许预加载
            if (rewardLocalCacheSize <= 0) {
                return LoadStrategySpec(false, true, false, false, emptyList(), adCount, 0, AdError2(-102,"预加载不可用，请此检查广告位rewardLocalCacheSize配置"), emptyList(),limitShowType = adAdType)
            }
        }
        //手动实时请求,且处于混合缓存限制命中策略
        if (!preload && shouldLocalBidding(adCount,adAdType)) {
            // A manual request that the cache can cover is marked loadable and localBidding, with
            // no ad types and an online count of 0.
            return LoadStrategySpec(true, false, true, false, emptyList(), adCount, 0, null, emptyList(),limitShowType = adAdType)
        }
        try {
            //获取支持混合缓存模式的广告类型
            val hybridAdType = (config?.extMap?.get("hybridCacheAdType") as? String)?.let {
                // If the entry is absent or not a String, hybridAdType is null and both types get
                // -102 below.
                JsonUtils2.fromJson(it, List::class.java) as? List<Any?>
            }
            //是否开启混合缓存模式
            val isHybridEnabled = (config?.extMap?.get("hybridCacheEnable")?.toString()?.toIntOrNull() ?: 0) == 1
            //检查广告位请求状态
            val checkList = mutableListOf<LoadableCheckResult>()
            // 检查激励视频请求状态
            if (adAdType != 2) {
                // Reward is checked unless only type 2 is asked for. It uses canLoadCheck only
                // when the parsed list contains the string "1", otherwise -102. The elvis binds
                // before >=, so a null list compares -1 >= 0.
                checkList.add(LoadableCheckResult(adType = 1,
                    errCode = if (hybridAdType?.indexOf("1") ?: -1 >= 0)rewardStrategy.value.canLoadCheck(preload) else -102,
                    realOnlineReqCount = if (preload || isHybridEnabled) {
                        // The count is the free cache room capped by adCount. With adCount 3, max
                        // 5 and 4 cached, it is min(3, 1) = 1. With 5 cached it is 0, raised to 1
                        // for a manual request but kept at 0 for preload. A null cachedConfig
                        // means no room.
                        min(adCount, rewardStrategy.value.cachedConfig?.run {
                            (rewardStrategy.value.getMaxCacheSize(this) -
                                    rewardStrategy.value.getCacheStore().getCachedCount(rewardStrategy.value.posId)).coerceAtLeast(0)
                        } ?: 0).coerceAtLeast(if (preload) 0 else 1)
                    } else adCount))
            }
            // 检查展示广告请求状态
            if (adAdType != 1) {
                // Display is checked unless only type 1 is asked for, using the native cache and
                // the string "2".
                checkList.add(LoadableCheckResult(adType = 2,
                    errCode = if (hybridAdType?.indexOf("2") ?: -1 >= 0) nativeStrategy.value.canLoadCheck(preload) else -102,
                    realOnlineReqCount = if (preload || isHybridEnabled) {
                        min(adCount, nativeStrategy.value.cachedConfig?.run {
                            (nativeStrategy.value.getMaxCacheSize(this) -
                                    nativeStrategy.value.getCacheStore().getCachedCount(nativeStrategy.value.posId)).coerceAtLeast(0)
                        } ?: 0).coerceAtLeast(if (preload) 0 else 1)
                    } else adCount))
            }
            val reqAdTypeList = mutableListOf<Int>()
            var onlineReqAdCount = 0
            //可请求标志
            val loadable = checkList.any { it.errCode == 0 && it.realOnlineReqCount > 0 }
            val exception = when {
                loadable -> null
                // A manual request always gets a count of at least 1, so -104 arises only when
                // preloading. When no type passes, every type's message is joined into one -106
                // error.
                checkList.any{ it.errCode == 0 && it.realOnlineReqCount <= 0} -> AdError2(-104,"缓存池已满，无需实时请求广告")
                else -> checkList.map { createLimitError(it.adType, it.errCode) }.run {
                    AdError2(-106, this.joinToString("") { it.errorMsg + ";" })
                }
            }.also {
                // 自适应分配广告数量(激励广告优先)
                checkList.forEach { it ->
                    if (it.errCode == 0){
                        // Passing types are listed with reward first, even when their count is 0.
                        // The online count is the largest of theirs; counts 1 and 2 give 2.
                        reqAdTypeList.add(it.adType)
                        onlineReqAdCount = onlineReqAdCount.coerceAtLeast(it.realOnlineReqCount)
                    }
                }
            }
            // The timeout check is on only for a manual request while an ad of the requested type
            // is already cached.
            val openTimeoutCheck = !preload && hasCachedAd(adAdType)
            val spec = LoadStrategySpec(loadable, preload, false, openTimeoutCheck, reqAdTypeList, adCount, onlineReqAdCount, exception, checkList,limitShowType = adAdType)
            CoreLog.i("HybridCacheAdLoadStrategyController", "generateLoadStrategySpec success,spec:$spec")
            return spec
        } catch (e: Exception) {
            // Anything thrown while building the spec is logged and becomes a non-loadable spec
            // with -101.
            CoreLog.e("HybridCacheAdLoadStrategyController", "generateLoadStrategySpec error", e)
            return LoadStrategySpec(false, preload, false, false, emptyList(), adCount, 0, AdError2(-101, "未知请求失败"), emptyList(),limitShowType = adAdType)
        }
    }
    /**
     * 填充request参数
     */
    public fun fillRequestParams(params: AdParams, spec: LoadStrategySpec) {
        // 设置请求类型
        val requestType = if (spec.preload) 5 else 6
        params.paramsMap["req_type"] = requestType
        //缓存分配广告类型
        if (spec.reqAdTypeList.isNotEmpty()){
            params.paramsMap["req_ad_type_list"] = spec.reqAdTypeList
            // The request gets the returned list, while cacheListMap keeps a CopyOnWriteArrayList
            // copy for this position. ad_count is then set from onlineReqAdCount.
            params.paramsMap["ad_cache_list"] = AdCacheManager.getAllCacheList(posId).apply {
                AdCacheManager.cacheListMap[posId] = CopyOnWriteArrayList(this)
            }
            //动态分配广告数量
            params.putCustomParam(spec.onlineReqAdCount,"ad_count")
        }
        // Written even when no ad types were assigned, with 0 when the config or
        // rewardLocalCacheSize is missing.
        params.paramsMap["local_cache_size"] = config?.rewardLocalCacheSize ?: 0
    }
}
