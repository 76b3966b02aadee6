/*
 * Loads ads for one placement by combining a network request with a local hybrid ad cache.
 * HybridCacheAdHandler asks HybridCacheAdLoadStrategyController for a LoadStrategySpec, then
 * either serves the cached best ad directly or sends an online request through AdLoadHandler. A
 * nested LoadRequest listener receives the online result, stores responses in AdCacheManager, and
 * falls back to the cache on failure or timeout. Both classes report cache and bidding events
 * through AttaReportManager; the outer class also exposes vector-layout render managers from
 * VlRenderMgrProducer.
 */
package com.norratra.ad.hybridcache

import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache2.AdCacheManager
import com.norratra.ad.cache7.LocalKvStore
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.adsdata.AdLoadError
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.AdHandlerProvider
import com.norratra.ad.load.AdLoadHandler
import com.norratra.ad.load.AdLoader
import com.norratra.ad.load.OnlineLoadListener
import com.norratra.ad.load.VlRenderMgrProducer
import com.norratra.ad.loadstrategy.HybridCacheAdLoadStrategyController
import com.norratra.ad.loadstrategy.LoadStrategySpec
import com.norratra.ad.logutil.LogUtil
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.UuidGenerator
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdCache
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Serves one AdNetworkEntry; preload and loadAd register cache remove listeners for entry.posId
 * before any request is made.
 */
class HybridCacheAdHandler(private val adLoadCallback: AdLoadCallback, private val entry: AdNetworkEntry, private val params: AdParams): AdLoader, AdHandlerProvider{

    private companion object {
        private const val TAG = "LoadHybridCacheAdHandler"
    }
    /**
     * Both loaders are lazy, so stop() or getLoadResult() creates the online loader if no load has
     * used it yet.
     */
    private val cacheLoader by lazy {
            createCacheLoader()
    }
    private val onlineLoader by lazy {
           createOnlineLoader()
    }

    private fun createCacheLoader() = HybridCacheAdLoadStrategyController(entry.posId)

    private fun createOnlineLoader() = VlRenderMgrProducer(entry, params)

    /**
     * Preload path: when the spec is loadable, one request of type 1 is sent with local bidding
     * disabled, so LoadRequest never arms its timeout.
     */
    override fun preload(requestId: String?) {
        val removeListener: (AdInfo) -> Unit = ::onCacheRemoved
        AdCacheManager.rewardDelegate.registerRemoveListener(entry.posId, removeListener)
        AdCacheManager.nativeDelegate.registerRemoveListener(entry.posId, removeListener)
        val spec = cacheLoader.generateLoadStrategySpec(params, true)
        if (!spec.loadable) {
            CoreLog.logInfo(
                TAG,
                "preloadAd ${spec.exception}"
            )
            // -101 is the default error code when the spec gives no exception; the check below
            // skips the fail report for exactly that code.
            val loadException = spec.exception ?: AdLoadError(
                -101, "混合缓存预加载-加载广告异常"
            )
            adLoadCallback.onPreloadAdFail(loadException)
            if (loadException.errorCode != -101) {
                reportEvent("preload", null, "request_fail", loadException.toString())
            }
            return
        }
        // The spec's request parameters are written into params before sendOnlineRequest reads
        // params for the request.
        cacheLoader.fillRequestParams(params, spec)
        sendOnlineRequest(
            requestId,
            "",
            LoadRequest(
                adLoadCallback,
                entry.posId,
                cacheLoader.config,
                1,
                false,
                (try {
                    // Any exception while reading the cache list yields null; the value is then
                    // cast to a nullable List<AdCache>.
                    params.paramsMap["ad_cache_list"]
                }catch (e: Exception){ null }) as List<AdCache>?,
                "",
                spec.adCount,
                spec.limitShowType
            )
        )
    }

    /**
     * Show path: the VL view is prepared first, then the spec chooses between local bidding, an
     * online request, or a cache lookup with an online fallback.
     */
    override fun loadAd(requestId: String?) {
        onlineLoader.prepareVlView()
        val removeListener: (AdInfo) -> Unit = ::onExpiredAd
        AdCacheManager.rewardDelegate.registerRemoveListener(entry.posId, removeListener)
        AdCacheManager.nativeDelegate.registerRemoveListener(entry.posId, removeListener)
        // The bidding id is shared by the online request, the custom "bidding_id" param and every
        // bidding report of this load.
        val biddingId = EncryptManager.encrypt("${UuidGenerator.generateUuid()}_${System.currentTimeMillis()}_${Math.random() * 1000}")
        // With loadable and localBidding both true, the cache alone answers; an empty cache ends
        // in notifyLoadFail with error 4001108.
        val loadSpec = cacheLoader.generateLoadStrategySpec(params, false)
        //走本地混合比价
        if (loadSpec.loadable && loadSpec.localBidding) {
            LogUtil.logWithCount(StringBuilder("loadAdToShow 走本地混合比价, adCount:"), loadSpec.adCount, TAG)
            handleLocalBidding(true, biddingId, loadSpec, ::notifyLoadFail)
        } else {
            // 在线请求，allowLocal表示是否允许本地缓存参与比价
            fun requestOnlineAd(allowLocal:Boolean){
                    // Sends a request of type 2; allowLocal controls whether LoadRequest arms its
                    // timeout and whether hybrid mode 1 can be chosen on success.
                    sendOnlineRequest(
                        requestId,
                        biddingId, LoadRequest(
                            adLoadCallback,
                            entry.posId,
                            cacheLoader.config,
                            2,
                            allowLocal,
                            (try {
                                params.paramsMap["ad_cache_list"]
                            }catch (e: Exception){ null }) as List<AdCache>?,
                            biddingId,
                            loadSpec.adCount,
                            loadSpec.limitShowType
                        )
                    )
            }
            if (loadSpec.loadable) {
                cacheLoader.fillRequestParams(params, loadSpec)
                // Local cache takes part in bidding only when hasCachedAd(0) reports a cached ad.
                requestOnlineAd(cacheLoader.hasCachedAd(0))
            } else {
                CoreLog.logInfo(
                    TAG,
                    "loadAdToShow ${loadSpec.exception},走本地缓存取广告"
                )
                // Non-loadable spec: the cache is tried first, and only an empty cache triggers an
                // online request with allowLocal false.
                handleLocalBidding(
                    false,
                    biddingId,
                    loadSpec
                ) { loadOnlineFallback(::requestOnlineAd) }
            }
        }
    }


    override fun stop() {
        onlineLoader.release()
    }

    /**
     * Shared by loadAd's remove listener; reports the removal under the "cache" event with label
     * "exp_remove".
     */
    private fun onExpiredAd(adInfo: AdInfo) {
        reportEvent("cache", adInfo, "exp_remove")
    }

    private fun onCacheRemoved(adInfo: AdInfo) {
        reportEvent("cache", adInfo, "exp_remove")
    }

    private fun notifyLoadFail() {
        CoreLog.logInfo(TAG,"loadAdToShow 本地混合取广告异常")
        adLoadCallback.onLoadFail(AdLoadError(4001108, "本地混合取广告异常"), null)
    }


    /**
     * Always passes false, so the fallback request never starts the LoadRequest timeout.
     */
    private fun loadOnlineFallback(block: (Boolean) -> Unit) {
        CoreLog.logInfo(TAG, "loadAdToShow 本地缓存取广告异常，走在线请求")
        block(false)
    }

    /**
     *  混合缓存本地混合比价/本地缓存取广告
     */
    private fun handleLocalBidding(
        allowLocal: Boolean,
        biddingId: String?,
        loadSpec:LoadStrategySpec,
        block: () -> Unit
    ) {
        // Looks up with hybrid mode 0 and no fresh response, filtered by the spec's limitShowType
        // and adCount.
        val body = AdCacheManager.getBestAd(entry.posId, 0, null, limitShowType =  loadSpec.limitShowType, adCount = loadSpec.adCount)
        //本地缓存没有广告时交给调用方处理
        if (body == null){
            // The caller's block decides what an empty cache means: a failure for local bidding,
            // or an online request otherwise.
            block()
            return
        }
        // Off the main thread, while the VL view still needs preparing, a new latch that is never
        // counted down makes this wait the full 100 ms before the ad is delivered.
        if (!TaskExecutor.isMainThread() && onlineLoader.needPrepareVl) {
            CountDownLatch(1).await(100L, TimeUnit.MILLISECONDS)
        }
        val desc = if (allowLocal) "开启本地混合" else "请求受限，走本地混合"
        adLoadCallback.onLoadSuccess(body)
        // Only the first ad of the first position is reported; null when the body carries no ads.
        val adinfo = body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        reportEvent("bidding", adinfo, "local_score", desc, biddingId)
    }

    private fun sendOnlineRequest(
        requestId: String?,
        biddingId: String?,
        request: LoadRequest
    ) {
        // The bidding id, which may be empty for preload, is stored in params before AdLoadHandler
        // is built from them.
        params.putCustomParam(biddingId, "bidding_id")
        val adHandler = AdLoadHandler(request, entry, params)
        val loadTime = System.currentTimeMillis()
        DebugLogger.logWithTime(
            StringBuilder("发起在线请求 posId: ").append(entry.posId).append(", adHandler = ").append(adHandler).append(" loadTime:"),
            loadTime,
            TAG
        )

        // Records the request start time per placement under posId + "_lastRequestTime".
        LocalKvStore().putLong(entry.posId + "_lastRequestTime", loadTime)
        adHandler.requestAd(requestId)
    }

    /**
     * When adInfo is null, the report falls back to this handler's posId and sends no weight or
     * cache values.
     */
    private fun reportEvent(
        event: String,
        adInfo: AdInfo? = null,
        label: String? = null,
        desc: String? = null,
        biddingID: String? = null
    ) {
        AttaReportManager.reportCache(
            event,
            adInfo,
            label,
            posId = adInfo?.posId ?: entry.posId,
            desc = desc,
            cacheMapPosId = entry.posId,
            weight = adInfo?.base?.adCache?.weight,
            cacheValueList = adInfo?.base?.adCache?.value,
            biddingID = biddingID,
        )

    }

    override fun getLoadResult(): VectorLayoutRenderMgr? {
        return onlineLoader.vlRenderMgr
    }

    /**
     * Takes the render manager for one sub-position out of the online loader.
     */
    override fun getLoadResultById(subPosId: Long?): VectorLayoutRenderMgr? {
        return onlineLoader.removeSubPosVlRenderMgr(subPosId)
    }



    /**
     * 在线请求的回调，处理请求超时及失败时从混合缓存取广告
     */
    class LoadRequest(
        private val loadCallback: AdLoadCallback,
        private val posId: String,
        private val posConfig: PosConfigBean?,
        private val loadType: Int,
        private val allowLocal: Boolean,
        private val cachedAds: List<AdCache>?,
        private val biddingId : String,
        private val adCount: Int,
        private val loadTimestamp: Long,
    ) : OnlineLoadListener {

        /**
         * LoadRequest is the online-request listener: it delivers the result to the callback,
         * caches responses, and uses the cache after a failure or a timeout. loadType 1 is preload
         * and 2 is show.
         */
        private companion object{
            private const val TAG = "LoadHybridCacheAdHandler"
        }
        /**
         * Set only by the timeout task; once true, later success or failure callbacks stop
         * delivering to loadCallback.
         */
        @Volatile
        private var timedOut = false
        /**
         * The same Runnable instance must be used for posting and for removeCallbacks, hence the
         * lazy single instance.
         */
        private val timeoutTask by lazy {
            createTimeoutTask()
        }

        /**
         * The timeout task only sets the flag; the cache lookup runs on the AD_REQ executor.
         */
        private fun createTimeoutTask(): Runnable{
           return Runnable {
                CoreLog.logInfo(TAG,"请求超时,尝试从缓存池取广告")
                timedOut = true
                TaskExecutor.execute(ExecutorType.AD_REQ, { onRequestTimeout() })
            }
        }

        init {
            if (allowLocal){
                // Defaults to 1000 ms when posConfig or rewardReqNewTimeout is null; the timer is
                // armed only when allowLocal is true.
                val timeout = posConfig?.rewardReqNewTimeout ?: 1000L
                TaskExecutor.postDelayed(timeoutTask, timeout)
            }
        }


        /**
         * True only for adCount of 2 or more; reported as multipleAds.
         */
        private fun hasMultipleAds() = adCount > 1

        /**
         * 根据策略类型和条件，解析并返回混合策略模式。
         *
         * @param allowLocal 是否允许使用本地策略
         * @return 解析后的混合策略模式，如果条件不符合则返回0
         */
        private fun resolveHybridMode(allowLocal: Boolean): Int {
            // Example for loadType 2: hybridCacheEnable "3" gives 2; "2" gives 1 only with
            // allowLocal; missing or non-numeric gives 0. Preload (type 1) always gives 0.
            when (loadType) {
                2 -> {
                    //获取广告位配置中的扩展映射取出混合比价类型
                    val hybridType = (posConfig?.extMap?.get("hybridCacheEnable") as? String)?.toIntOrNull()
                    return when {
                        hybridType == 3 -> 2
                        hybridType == 2 && allowLocal ->  1
                        else -> 0
                    }
                }
                else -> return 0
            }
        }

        private fun onCacheEvent(adInfo: AdInfo, subAction: String) {
            reportCache(adInfo, subAction)
        }

        private fun onCacheExpire(adInfo: AdInfo) {
            reportCache(adInfo, "exp_remove")
        }

        /**
         * Cancels the pending timeout first, so a failure that arrives in time stops the cache
         * lookup from running twice.
         */
        override fun onLoadFail(exception: AdLoadError, body: RspBody?) {
            CoreLog.logInfo(TAG,"onLoadFail exception:$exception")
            TaskExecutor.removeCallbacks(timeoutTask)
            if (timedOut) {
                return
            }

            // Cache fallback is skipped for preload and when responseIgnoreCache equals 1; a null
            // config still allows the fallback.
            if (loadType != 1 && (posConfig?.responseIgnoreCache == null || posConfig.responseIgnoreCache != 1)) {
                val desc = "request_fail:${exception.errorCode}"
                fun execute(){
                    val hybridMode = resolveHybridMode(false)
                    // Called with allowLocal false, so hybridCacheEnable "2" yields mode 0 here;
                    // loadTimestamp is passed as limitShowType.
                    val adInfo =  AdCacheManager.getBestAd(posId, hybridMode, null, limitShowType = loadTimestamp, adCount = adCount)
                    if (adInfo != null) {
                        notifySuccess(adInfo, if (hybridMode == 2) "net_weight" else "local_score", desc, hasMultipleAds())
                    } else {
                        notifyFail(exception, body)
                        reportBidding(null, if (hybridMode == 2) "net_err_weight" else "net_err_score", desc, hasMultipleAds())
                    }
               }
               // 主线程回调时切到请求线程取缓存
               if (TaskExecutor.isMainThread()){
                   // On the main thread the cache lookup is moved to the AD_REQ executor.
                   TaskExecutor.execute(ExecutorType.AD_REQ){ execute() }
               }else{
                    execute()
               }
            } else {
                CoreLog.d(TAG,"onLoadFail responseIgnoreCache")
                notifyFail(exception, body)
            }
        }

        /**
         * Runs after the timeout; unlike onLoadFail it ignores responseIgnoreCache and reports
         * "net_err_score" even for mode 2.
         */
        private fun onRequestTimeout() {
            val adInfo =  AdCacheManager.getBestAd(posId, resolveHybridMode(false), null, limitShowType = loadTimestamp, adCount = adCount)
            if (adInfo != null) {
                notifySuccess(adInfo, "net_err_score", "req_timeout", hasMultipleAds())
            } else {
                notifyFail(
                    AdLoadError(
                        4001108,
                        "参与本地缓存比价但获取不到广告"
                    ), null
                )
                reportBidding(null, "all_noad", "req_timeout", hasMultipleAds())
            }
        }

        /**
         * The response is cached before the timeout check, so a late success still fills the cache
         * for later loads.
         */
        override fun onLoadSuccess(response: RspBody) {
            TaskExecutor.removeCallbacks(timeoutTask)
            // hybridCacheEnable为3时按2存入缓存，否则按1
            val loadStrategy = if ((posConfig?.extMap?.get("hybridCacheEnable") as? String)?.toIntOrNull() == 3) 2 else 1
            AdCacheManager.putCache(posId, response, cachedAds, loadStrategy, ::onCacheEvent)
            if (timedOut) {
                CoreLog.logInfo(TAG,"onLoadSuccess but timeout，cache ad")
                return
            }
            // Expiry listeners are registered only for responses that arrive before the timeout.
            val expireListener: (AdInfo) -> Unit = ::onCacheExpire
            AdCacheManager.rewardDelegate.registerRemoveListener(posId, expireListener)
            AdCacheManager.nativeDelegate.registerRemoveListener(posId, expireListener)
            // The fresh response goes to getBestAd so that it can compete with cached ads under
            // the resolved hybrid mode.
            val hybridMode = resolveHybridMode(true)
            val adInfo = AdCacheManager.getBestAd(posId, hybridMode, response, limitShowType = loadTimestamp, adCount = adCount)
            if (adInfo != null) {
                notifySuccess(
                    adInfo,
                    if(hybridMode == 2) "net_weight" else "net_score",
                    null,
                    hasMultipleAds()
                )
            } else {
                reportBidding(
                    null,
                    "noad",
                    "net_score",
                    hasMultipleAds()
                )
                notifyFail(
                    AdLoadError(
                        4001108,
                        "参与比价但获取不到广告"
                    ), null
                )
            }
        }


        /**
         * Exceptions thrown by the callback are caught and reported, so the bidding report below
         * still runs.
         */
        private fun notifySuccess(
            body: RspBody,
            report: String?,
            remark: String?,
            multipleAds: Boolean
        ) {
            try {
                // Preload requests go to the preload callbacks; any other type goes to the show
                // callbacks.
                if (loadType == 1) {
                    loadCallback.onPreloadAdSuccess(body)
                } else {
                    loadCallback.onLoadSuccess(body)
                }
            } catch (e: Throwable) {
                ErrorReporter.report(e, StringBuilder("notifySuccess error:"), TAG)
            }
            val adinfo = body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
            reportBidding(adinfo, report, remark, multipleAds)
        }

        private fun notifyFail(exception: AdLoadError, body: RspBody?) {
            try {
                if (loadType == 1) {
                    loadCallback.onPreloadAdFail(exception)
                } else {
                    loadCallback.onLoadFail(exception, body)
                }
            } catch (e: Throwable) {
                ErrorReporter.report(e, StringBuilder("notifyFail error:"), TAG)
            }
        }

        private fun reportBidding(
            adInfo: AdInfo?,
            label: String?,
            desc: String?,
            multipleAds: Boolean
        ) {
            // Bidding reports are sent only for show requests; preload results produce no bidding
            // event.
            if (loadType == 2) {
                AttaReportManager.reportCache(
                    "bidding", adInfo, label,
                    posId = adInfo?.posId ?: posId,
                    multipleAds = multipleAds,
                    desc = desc,
                    cacheMapPosId = posId,
                    weight = adInfo?.base?.adCache?.weight,
                    cacheValueList = adInfo?.base?.adCache?.value,
                    biddingID = biddingId
                )

            }
        }

        /**
         * Reports cache events for the placement; the event's posId is not set here.
         */
        private fun reportCache(adInfo: AdInfo, subAction: String?) {
            AttaReportManager.reportCache(
                "cache", adInfo, subAction,
                cacheMapPosId = posId,
                weight = adInfo.base?.adCache?.weight,
                cacheValueList = adInfo.base?.adCache?.value
            )
        }


    }
}
