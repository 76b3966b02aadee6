/*
 * Loads rewarded ads for one placement and decides whether a new request or more caching is
 * allowed. A cache manager is picked lazily, once, from the placement's rewardAdLocalCache config.
 * loadAd wraps the caller's callback so that each success or failure is reported to AdEventTracker
 * before it is passed on. It may also add a stage_index custom param, starts an AdLoadHandler
 * request, and then stores the current time as the last load time. reachRequestIntervalLimit
 * compares that stored time with a configured interval in seconds, and reachCacheLimit compares
 * the cached count with a configured size.
 */
package com.norratra.ad.reward

import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.cache3.AdShowCallback
import com.norratra.ad.cache3.CacheManagerBase
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.load.ActionLogger as AdDebugLog
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.AdLoadCallback
import com.norratra.ad.load.AdLoadHandler
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr

import org.json.JSONArray

/**
 * 激励视频广告加载处理
 */
abstract class BaseRewardMADLoadAdHandler(
    adLoadCallback: AdShowCallback, val entry: AdNetworkEntry, val params: AdParams
) : AdCacheLoader {

    @Volatile
    private var adCache: VectorLayoutRenderMgr? = null

    /**
     * The manager is picked on first access and then kept, so later changes to rewardAdLocalCache
     * don't switch managers for this handler.
     */
    override val cacheManager: CacheManagerBase by lazy {
        initCacheManager(this@BaseRewardMADLoadAdHandler)
    }

    companion object {
        private const val TAG = "BaseRewardMADLoadAdHandler"

        private fun initCacheManager(baseRewardMADLoadAdHandler: BaseRewardMADLoadAdHandler): CacheManagerBase {
            // A missing config, or a flag that is null or false, selects OldRewardAdCacheManager.
            return if (PosConfigManager.getPosConfig(
                    baseRewardMADLoadAdHandler.entry.posId,
                    false
                )?.rewardAdLocalCache == true
            ) {
                NewRewardAdCacheManager
            } else {
                OldRewardAdCacheManager
            }
        }
    }

    /**
     * 请求广告
     */
    override fun loadAd(requestParam: String?, adLoadCallback: AdLoadCallback) {
        // 请求广告的外层回调
        val wrappedCallback = object : AdLoadCallback {
            override fun onLoadFail(exception: AdError2, rspBody: RspBody?) {
                // Only code 4001107 is also logged as a request failure, while every failure is
                // reported as a load failure.
                if (exception.errorCode == 4001107) {
                    AdEventTracker.eventReporter.logRequestFail(entry.placementId, "$exception")
                }
                AdEventTracker.eventReporter.reportLoadFail(entry.placementId, "$exception")

                adLoadCallback.onLoadFail(exception, rspBody)
            }

            override fun onLoadSuccess(response: RspBody) {
                AdEventTracker.eventReporter.logRequestSuccess(entry.placementId)
                AdEventTracker.eventReporter.reportLoadSuccess(entry.placementId)
                adLoadCallback.onLoadSuccess(response)
            }
        }

        // 补充传递关卡 index 字段
        passStageIndexIfNeeded()

        AdLoadHandler(
            wrappedCallback,
            entry,
            params
        ).apply {
            // prepareVLData runs inside apply, so the data is prepared before requestAd sends the
            // request.
            adCache = AdLoadHandler.VlDataPreparer.prepareVLData(params, entry.posId)
        }.requestAd(requestParam)

        // 记录最后一次请求广告的时间
        cacheManager.setLastLoadTime(entry.posId, System.currentTimeMillis())
    }

    /**
     * 如果需要，传递关卡 index
     */
    private fun passStageIndexIfNeeded() {
        val customParamMap = params.getMap("custom_param")
        // An existing stage_index is never overwritten.
        if (customParamMap["stage_index"] != null) {
            CoreLog.d(TAG, "passStageIndexIfNeeded, already has stageIndex")
            return
        }
        try {
            // A missing or non-Int value counts as 0, so stage_index becomes cur_ad_index + 1; for
            // example, 2 gives 3.
            val curAdIndex = customParamMap["cur_ad_index"] as? Int ?: 0
            // level_ad_one 为 1 时直接传递 stage_index
            val levelAdOne = customParamMap["level_ad_one"] as? Int
            if (levelAdOne != null && levelAdOne == 1) {
                params.putCustomParam(curAdIndex + 1, "stage_index")
                return
            }
            // 否则需要有 task_config 且 target_ad_count 大于 0
            val targetAdCount = customParamMap["target_ad_count"] as? Int
            // If the paramsMap lookup throws, or the value is not a JSONArray, taskConfig is null
            // and no stage_index is added.
            val taskConfig = (try {
                params.paramsMap["task_config"]
            } catch (e: Exception) {
                null
            }) as? JSONArray
            if (taskConfig == null || targetAdCount == null || targetAdCount <= 0) {
                CoreLog.d(TAG, "passStageIndexIfNeeded, taskConfig is null or targetAdCount is null")
                return
            }
            params.putCustomParam(curAdIndex + 1, "stage_index")
        } catch (t: Throwable) {
            CoreLog.e(TAG, "passStageIndexIfNeeded, error: $t")
        }
    }

    /**
     * 是否达到请求时间间隔限制
     */
    override fun reachRequestIntervalLimit(reqIntervalType: Int): Boolean {
        val posConfig = PosConfigManager.getPosConfig(entry.posId, false)
        val lastLoadTime = cacheManager.getLastLoadTime(entry.posId)
        // Type 2 uses the real-time interval, while 1 and any other value use rewardReqInterval; a
        // missing config means 0 seconds.
        val rewardReqInterval = when (reqIntervalType) {
            1 -> posConfig?.rewardReqInterval ?: 0
            2 -> posConfig?.rewardRealTimeReqInterval ?: 0
            else -> posConfig?.rewardReqInterval ?: 0
        }
        // 当前时间减去最后一次请求广告的时间，小于配置的时间间隔即达到限制
        val elapsedTime = System.currentTimeMillis() - lastLoadTime
        val reqIntervalMs = rewardReqInterval * 1000
        // For example, a 30 s interval with 12000 ms elapsed gives true; with a 0 interval,
        // elapsed time is not below 0 ms unless the clock moved back.
        val reached: Boolean = elapsedTime < reqIntervalMs
        CoreLog.i(
            TAG,
            "reachRequestIntervalLimit, 是否达到请求时间间隔控制:$reached, " +
                "配置的请求时间间隔:${reqIntervalMs}ms, 距离上次请求过去了:${elapsedTime}ms"
        )
        return reached
    }

    /**
     * 是否达到缓存上限
     */
    override fun reachCacheLimit(): Boolean {
        val posConfig = PosConfigManager.getPosConfig(entry.posId, false)
        var rewardLocalCacheSize = 0
        val cacheCount = cacheManager.getCachedCount(entry.posId)
        // The also stores the configured size only when it is non-null. A null config or a size of
        // 0 or less counts as invalid, so both the local value and the config's stored size become
        // 1.
        if (posConfig?.rewardLocalCacheSize?.also { rewardLocalCacheSize = it } ?: 0 <= 0) {
            CoreLog.w(
                TAG,
                "reachCacheLimit， ${entry.posId}缓存个数配置为(${rewardLocalCacheSize})，无效，重置为1"
            )
            posConfig?.rewardLocalCacheSize = 1
            rewardLocalCacheSize = 1
        }
        // For example, a size of 2 with 2 ads cached gives true, so the cache counts as full.
        val reached: Boolean = cacheCount >= rewardLocalCacheSize
        AdDebugLog.log(
            StringBuilder("reachCacheLimit, 缓存是否满了:").append(reached)
                .append(", 当前已缓存数:").append(cacheCount)
                .append(", 配置的最大缓存数:"),
            rewardLocalCacheSize,
            TAG
        )
        return reached
    }
}
