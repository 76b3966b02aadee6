/*
 * Loads native ads for one placement, either preloading them into a shared cache pool or loading
 * one to show, and weighs fresh online responses against cached ones. preloadAd and loadAdToShow
 * first ask the request strategy's canLoadCheck. A nonzero code makes a preload fail, while
 * load-to-show falls back to the best cached RspBody and only goes online when none is found.
 * requestOnlineAd stores the request time and passes a LoadAndBidCallback to a new AdLoadHandler.
 * That callback stores the response in AdCacheManager's pool unless noCache is set, picks the
 * winner among new and cached ads, and sends bidding reports. An optional timeout task answers
 * from the cache if the network is slow, after which late responses are only cached.
 */
package com.norratra.ad.loader2

import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.AdLoadHandler
import com.norratra.ad.load.AdLogAppender2
import com.norratra.ad.log3.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.AdLoadCallback
import com.norratra.ad.nativeload.NativeLoadStrategy
import com.norratra.ad.callback4.AdCacheManager
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.trace.AdDialogEventLogger
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 广告处理的handler
 */
class LoadAndBidNativeAdHandler(

    // 该广告对应 posId 的 posConfig
    val config: PosConfigBean,
    val adLoadCallback: AdLoadCallback,
    entry: AdNetworkEntry,
    params: AdParams
) : BaseAdHandler(entry, params) {

    companion object {
        private const val TAG = "LoadAndBidNativeAdHandler"
    }

    /**
     * Returns the constructor's adLoadCallback. Kotlin accepts it here only because the nativeload
     * callback type is also a load-package AdLoadCallback.
     */
    override fun getLoadCallback(): com.norratra.ad.load.AdLoadCallback = adLoadCallback

    /**
     * 预加载到缓存
     */
    override fun preloadAd(loadContext: String?) {
        val posId = adNetworkEntry.posId
        // Each call registers a listener that reports an exp_remove cache event with the number of
        // ads left after expiry.
        AdCacheManager.registerCacheExpired(posId) { adInfo, remainedCount ->
            reportEvent("cache", adInfo, "exp_remove", reportCount = remainedCount.toLong())
        }

        // The true argument marks this as a preload check, and 0 means a request may start. The
        // cast throws if lazyRequest holds any other strategy type.
        val ret = (lazyRequest.value as NativeLoadStrategy).canLoadCheck(true)
        if (ret != 0) {
            AdDialogEventLogger.logWithCode("preloadAd is unavailable, code:", ret, TAG)
            // Known refusal codes get a readable message, and any other nonzero code gets the
            // generic unknown-failure text.
            val msg = when (ret) {
                // 请求间隔未达要求
                -5 -> "未达到请求间隔"
                // 当前策略无法发起此次请求
                -102 -> "不支持此请求"
                // 缓存限制
                -104 -> "已达到广告缓存限制"
                else -> "未知请求失败"
            }
            // The caller gets the preload failure first, then the refusal is reported with the
            // current cache size, and no request is sent.
            adLoadCallback.onPreloadAdFail(AdError2(ret, msg))
            AttaReportManager.reportWithDefaults(
                "preload", null, "request_fail",
                placementId = adNetworkEntry.posId,
                code = ret.toString(),
                count = AdCacheManager.getCachedCount(adNetworkEntry.posId).toLong()
            )
            return
        }
        // loadType 1 routes results to the preload callbacks, and rewardTimeoutEnabled is false,
        // so no cache-fallback timer is posted for preloads.
        requestOnlineAd(loadContext, LoadAndBidCallback(adLoadCallback, adNetworkEntry.posId, config, 1, false, adParams))
    }

    /**
     * 播放前加载广告
     *
     * 可以发起请求时走在线请求，否则优先使用本地缓存的广告，本地缓存取不到时再走在线请求
     */
    override fun loadAdToShow(loadContext: String?) {
        // Reset before each show load, because needDelay on the same helper is read below when
        // serving from cache.
        getHelper().reset()
        val posId = adNetworkEntry.posId

        AdCacheManager.registerCacheExpired(posId) { adInfo, remainedCount ->
            reportEvent("cache", adInfo, "exp_remove", reportCount = remainedCount.toLong())
        }

        // 检查当前是否可以发起请求
        val ret = (lazyRequest.value as NativeLoadStrategy).canLoadCheck(false)
        // The timeout fallback is enabled only if rewardAdLocalCache is true and the pool already
        // holds an ad. For example, with the flag true but 0 cached ads, it is false and the
        // caller waits for the network.
        if (ret == 0) {
            requestOnlineAd(
                loadContext,
                LoadAndBidCallback(
                    adLoadCallback, adNetworkEntry.posId, config, 2,
                    config.rewardAdLocalCache == true && AdCacheManager.getCachedCount(posId) > 0,
                    adParams
                )
            )
        } else {
            // 无法发起请求，从本地缓存取广告
            AdDialogEventLogger.logWithCode("loadAdToShow 走本地缓存取广告 原因code:", ret, TAG)
            // A null result means nothing usable was found, and the else branch then requests
            // online.
            val ad = AdCacheManager.selectBest(AdCacheManager.getCacheSet(posId))

            // Labels why the cache was used: -104 gives local_cacheLimit, -5 gives
            // local_timeLimit, and any other nonzero code such as -102 gives local_ad.
            val bidType = when (ret) {
                // 缓存限制
                -104 -> "local_cacheLimit"
                // 请求间隔未达要求
                -5 -> "local_timeLimit"
                else -> "local_ad"
            }

            if (ad != null) {
                // 使用本地缓存逻辑
                AttaReportManager.reportWithDefaults(
                    "bidding",
                    ad.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull(),
                    bidType,
                    placementId = adNetworkEntry.posId,
                    code = ret.toString(),
                    count = AdCacheManager.getCachedCount(posId).toLong()
                )
                // Waits 100 ms before delivering only off the main thread and only when the helper
                // asks for it. On the main thread it never sleeps, since that would block it.
                if (!TaskExecutor.isMainThread() && getHelper().needDelay()) Thread.sleep(100)
                // Marks in the shared params map that this ad came without a network request.
                // tryLoadFromCache sets the same flag.
                adParams.paramsMap["loadAdNoNetwork"] = true
                adLoadCallback.onLoadSuccess(ad)
            } else {
                // 若本地取广告异常，则走在线请求
                CoreLog.logInfo(TAG, "loadAdToShow 本地缓存取广告异常，走在线请求")
                // The cache is empty here, so the timeout fallback is disabled (false) because it
                // would have nothing to serve.
                requestOnlineAd(
                    loadContext, LoadAndBidCallback(
                        adLoadCallback, adNetworkEntry.posId, config, 2, false, adParams
                    )
                )
            }
        }
    }

    /**
     * A new AdLoadHandler is made for every request. The per-posId last-load time is written
     * before the request starts, not when it finishes.
     */
    fun requestOnlineAd(loadContext: String?, lodCallback: com.norratra.ad.load.AdLoadCallback) {
        val posId = adNetworkEntry.posId
        AdCacheManager.kvStorage.putLong("${posId}_last_load_time", System.currentTimeMillis())
        val adHandler = AdLoadHandler(lodCallback, adNetworkEntry, adParams)
        CoreLog.logInfo(TAG, "发起在线请求 posId: ${adNetworkEntry.posId}, adHandler = $adHandler")
        adHandler.requestAd(loadContext)
    }

    /**
     * Wraps the caller's callback for one request. loadType 1 goes to the preload callbacks and 2
     * to the load callbacks, and only type 2 sends bidding reports. The timer starts in init, so
     * it counts from when the callback is built, before requestAd runs.
     */
    class LoadAndBidCallback(
        val adLoadCallback: AdLoadCallback,
        val posId: String,
        val config: PosConfigBean,
        // 1：预拉取；2：拉取即播放
        val loadType: Int,
        val rewardTimeoutEnabled: Boolean,
        val params: AdParams
    ) : com.norratra.ad.load.AdLoadCallback {

        /**
         * Written by the timeout task and read by onLoadSuccess and onLoadFail, which may run on
         * other threads. Once true, a late success is only cached and a late failure is dropped.
         */
        @Volatile
        var timedOut = false
        /**
         * Lazy, so the same Runnable instance is both posted and removed. onLoad* creates it even
         * when the timeout is disabled.
         */
        val timeoutTask by lazy { createTimeoutTask() }

        init {
            startRewardTimeout()
        }

        /**
         * Sets timedOut before the cache lookup so that a response arriving meanwhile will not
         * notify the caller a second time.
         */
        private fun createTimeoutTask() = Runnable {
            CoreLog.logInfo(TAG, "beforeShow请求超时,尝试从缓存池取广告")
            timedOut = true
            TaskExecutor.submit(ExecutorType.AD_REQ) {
                val ad = AdCacheManager.selectBest(AdCacheManager.getCacheSet(posId))
                if (ad != null) {
                    val reportCount = AdCacheManager.getCachedCount(posId)
                    val adInfo = ad.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
                    val loadMode = "new_req_error"
                    val code = "req_timeout"
                    reportBidding(adInfo, reportCount, loadMode, code)
                    notifySuccess(ad)
                } else {
                    // Uses the same error code as a failed bid in onLoadSuccess, with a message
                    // that says the local cache was empty.
                    notifyFail(AdError2(4001108, "参与本地缓存比价但获取不到广告"), null)
                    reportBidding(null, null, "all_noad", "req_timeout")
                }
            }
        }

        fun startRewardTimeout() {
            if (rewardTimeoutEnabled) {
                // Delay is rewardReqNewTimeout, or 1000 ms when that is null.
                TaskExecutor.postDelayed3(timeoutTask, config.rewardReqNewTimeout ?: 1000L)
            }
        }

        override fun onLoadSuccess(response: RspBody) {
            CoreLog.logInfo("CoreLogger", "[Native]Response-$posId-Success")
            // Cancels the pending fallback. If it has already run, timedOut is true and is checked
            // further down.
            TaskExecutor.removeCallbacks2(timeoutTask)

            val adInfo = response.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
            // A missing noCache is treated as 0, so only an explicit nonzero value stops the ad
            // from being cached.
            val disableCache = adInfo?.base?.noCache ?: 0
            val isReqCached = disableCache == 0
            // Counted before this response is added, so a pool of 2 is reported as 2 even after
            // the response raises it to 3.
            val reportCount = AdCacheManager.getCachedCount(posId)
            // 创建报告回调
            val reportCache = { cacheAdInfo: AdInfo, status: String? ->
                AttaReportManager.reportWithDefaults(
                    "cache",
                    cacheAdInfo,
                    if (status.isNullOrBlank()) (if (loadType == 2) "before_show" else "preload") else status,
                    AdCacheManager.timestamps[System.identityHashCode(cacheAdInfo)] ?: 0L,
                    posId,
                    count = reportCount.toLong()
                )
            }

            // 将本次请求结果放入缓存池
            val cachedAdInfo = response.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
            // An advertiser-set noCache keeps the ad out of the pool, and it is reported with
            // status no_cache.
            if ((cachedAdInfo?.base?.noCache ?: 0) != 0) {
                AdLogAppender2.appendLog(
                    StringBuilder("putCache finish, req=").append(response.seq).append(", id="),
                    cachedAdInfo?.base?.cl, " disable cache by Advertiser", "NativeAdCacheManager"
                )
                if (cachedAdInfo != null) {
                    reportCache.invoke(cachedAdInfo, "no_cache")
                }
            } else {
                // Gets the set or creates it, stores it back in the map, then persists the whole
                // map. A null status is reported as before_show for loadType 2 and as preload
                // otherwise.
                val cacheSet = AdCacheManager.cacheMap[posId] ?: CopyOnWriteArraySet()
                cacheSet.add(response)
                AdCacheManager.cacheMap[posId] = cacheSet
                AdCacheManager.kvStorage.cacheAd(posId, AdCacheManager.cacheMap)
                CoreLog.logInfo(
                    "NativeAdCacheManager",
                    "putCache finish posId:$posId, nativeAd channel:${response.adChannelId}, 缓存池广告数：${cacheSet.size}"
                )
                if (cachedAdInfo != null) {
                    reportCache.invoke(cachedAdInfo, null)
                }
            }

            // The timeout path has already answered the caller, so the response is only cached.
            if (timedOut) {
                CoreLog.logInfo(TAG, "onLoadSuccess but timeout，cache ad")
                return
            }

            // Contract ads skip the bid and are delivered directly. The reported reason is 1 when
            // rewardReqNewBeforeShow is true and 0 otherwise.
            if (AdCacheManager.isContractAd(response)) {
                // 合约广告请求成功直接通知
                CoreLog.debug(TAG, "onLoadSuccess contract ad")
                notifySuccess(response)
                val reason =
                    if (config.rewardReqNewBeforeShow == true) "1" else "0"
                reportBidding(adInfo, reportCount, "new_contract_ad", reason)
            } else {
                // Maps reject codes to labels: null gives an empty reason, and an unmapped code
                // such as 1004 gives undefine:1004.
                val reasonCode = AdCacheManager.getRejectReason(posId, response)
                val reason = when (reasonCode) {
                    1001 -> "req_noad"
                    1003 -> "req_ad_exp"
                    1002 -> "req_ad_res_invalid"
                    null -> ""
                    else -> "undefine:$reasonCode"
                }
                LogHelper.log("onLoadSuccess response ", reason, TAG)

                AdCacheManager.registerCacheExpired(posId) { expiredAdInfo, remainedCount ->
                    AttaReportManager.reportWithDefaults(
                        "cache", expiredAdInfo, "exp_remove",
                        placementId = posId,
                        count = remainedCount.toLong()
                    )
                }
                // 从缓存池中选择广告
                val ad: RspBody? = if (isReqCached) {
                    // A cacheable response was just added to the pool, so selectBest already
                    // weighs it against the older ads.
                    AdCacheManager.selectBest(AdCacheManager.getCacheSet(posId))
                } else {
                    // 本次请求结果不缓存，与缓存池中的广告竞价
                    val cacheSet = AdCacheManager.getCacheSet(posId)
                    if (cacheSet != null) {
                        // Bids over a copy, so the non-cacheable response competes without
                        // entering the shared pool.
                        AdCacheManager.selectBest(CopyOnWriteArraySet(cacheSet).apply { add(response) })
                    } else {
                        // With no pool, the response wins by default.
                        response
                    }
                }
                if (ad != null) {
                    notifySuccess(ad)
                    // If the response wins, it is new_online unless rewardReqNewBeforeShow is
                    // true, which makes it new_ecpm. If a cached ad wins, it is local_ecpm. The
                    // comparison uses RspBody equality.
                    val bidType = if (response == ad) if (config.rewardReqNewBeforeShow != true) "new_online" else "new_ecpm" else "local_ecpm"
                    val adInfoFound = ad.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
                    reportBidding(adInfoFound, reportCount, bidType, reason)
                } else {
                    reportBidding(null, null, "noad", reason)
                    notifyFail(AdError2(4001108, "参与比价但获取不到广告"), null)
                }
            }
        }

        /**
         * Used only for show loads after a failed request. It delivers the best cached ad and
         * marks it as no-network, or else passes the original error and body through.
         */
        private fun tryLoadFromCache(code: String, error: AdError2, ad: RspBody?) {
            val filteredCache = AdCacheManager.selectBest(AdCacheManager.getCacheSet(posId))
            if (filteredCache != null) {
                params.paramsMap["loadAdNoNetwork"] = true
                notifySuccess(filteredCache)
                val adInfo = filteredCache.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
                reportBidding(adInfo, AdCacheManager.getCachedCount(posId), "local_ecpm", code)
            } else {
                notifyFail(error, ad)
                // The cache count is reported as 0. The label is all_noad when
                // rewardReqNewBeforeShow is true and noad otherwise.
                reportBidding(null, 0, if (config.rewardReqNewBeforeShow == true) "all_noad" else "noad", code)
            }
        }

        override fun onLoadFail(exception: AdError2, body: RspBody?) {
            CoreLog.error("CoreLogger", "[Native]Response-$posId-Fail-$exception")
            TaskExecutor.removeCallbacks2(timeoutTask)
            if (timedOut) {
                return
            }
            // Falls back to the cache only for show loads and only when responseIgnoreCache is not
            // 1. On the main thread, the lookup is moved to the AD_REQ executor.
            if (loadType != 1 && config.responseIgnoreCache != 1) {
                val code = "request_fail:" + exception.errorCode
                val loadFromCache = { tryLoadFromCache(code, exception, body) }
                if (TaskExecutor.isMainThread()) {
                    TaskExecutor.submit(ExecutorType.AD_REQ) { loadFromCache() }
                } else {
                    loadFromCache()
                }
                return
            }
            CoreLog.debug(TAG, "onLoadFail responseIgnoreCache")
            notifyFail(exception, body)
        }

        /**
         * Exceptions thrown by the caller's callback are caught and reported here, so they never
         * reach the request or timeout code that called this.
         */
        fun notifySuccess(ad: RspBody) {
            try {
                if (loadType == 1) {
                    adLoadCallback.onPreloadAdSuccess(ad)
                } else {
                    adLoadCallback.onLoadSuccess(ad)
                }
            } catch (e: Throwable) {
                ErrorReporter.reportError(e, StringBuilder("notifySuccess error:"), TAG)
            }
        }

        fun notifyFail(error: AdError2, response: RspBody?) {
            try {
                if (loadType == 1) {
                    adLoadCallback.onPreloadAdFail(error)
                } else {
                    adLoadCallback.onLoadFail(error, response)
                }
            } catch (e: Throwable) {
                ErrorReporter.reportError(e, StringBuilder("notifyFail error:"), TAG)
            }
        }

        /**
         * Does nothing for preloads. The timestamp is found by the ad's identity hash and is 0
         * when the ad is null or has no recorded time.
         */
        fun reportBidding(
            ad: AdInfo?,
            reqCacheCount: Int?,
            bidType: String,
            retCode: String
        ) {
            if (loadType == 2) {
                AttaReportManager.reportWithDefaults(
                    "bidding",
                    ad,
                    bidType,
                    ad?.let { AdCacheManager.timestamps[System.identityHashCode(it)] } ?: 0L,
                    posId,
                    retCode,
                    count = reqCacheCount?.toLong()
                )
            }
        }
    }
}
