/*
 * Wraps an OperationPreloadAdapter for one position. The constructor fills AdParams from the load
 * params, builds a MAD network entry and installs an adapter listener that turns numeric AdEvent
 * codes into TMEOperSplashADPreloadListener callbacks. execute() runs the adapter's preload on an
 * IO thread, either once or repeatedly through a polling task shared by all instances, depending
 * on the configured interval and the hot start flag. Successful loads convert the AdInfo list into
 * OperationAdAsset objects before notifying the listener.
 */
package com.norratra.ad.integration.operationsplash.preload

import android.content.Context
import com.norratra.ad.adapter.madams.splash.OperationPreloadAdapter
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.model.AdEvent
import com.norratra.ad.operation.SplashOperationConfig
import com.norratra.ad.preload.PreloadListenerProxy
import com.norratra.ad.splashconfig.OperationSplashConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.PollingTask
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.asset.OperationAdAsset

@Keep2
class TMEOperationSplashPreloader(
    context: Context,
    val amsAppId: String,
    amsPosId: String,
    private val tmePosId: String,
    private var loadAdParams: LoadAdParams,
    var listener: TMEOperSplashADPreloadListener?
) {

    companion object {
        private const val TAG = "TMEOperationSplashPreloader"

        /**
         * Shared by every instance through the companion object. Volatile so writes made on IO
         * threads are seen elsewhere. Each periodic execute() quits the worker stored here before
         * storing its own.
         */
        @Volatile
        @JvmStatic
        var pollingWorker: PollingTask? = null
    }

    private val params = AdParams()
    private var entry = AdNetworkEntry("MAD", amsAppId, amsPosId, true, 1)
    private var splashPreloader: OperationPreloadAdapter
    init {
        // Replaces the caller's listener with a proxy wrapping it. Adapter events read the
        // listener property when they fire, so a later assignment to listener takes effect for
        // subsequent events.
        listener = PreloadListenerProxy(listener, tmePosId)
        params.putAll(loadAdParams.params)
        entry.tmePosId = tmePosId
        entry.amsPosId = amsPosId
        splashPreloader = OperationPreloadAdapter(context, entry, params)

        // Event codes not listed below are ignored.
        splashPreloader.setAdListener(object : com.norratra.ad.intercept.AdListener {
            override fun onAdEvent(adEvent: AdEvent) {
                when (adEvent.eventType) {
                    // 加载成功
                    10001 -> {
                        CoreLog.i(TAG, "onAdEvent LOAD_SUCCESS")
                        val adSplashType = adEvent.extra.getString("ad_splash_type", "")
                        // splashAdList may be missing. parseAdListToAssets then returns null, so
                        // onLoadSuccess can receive null assets.
                        val adInfos = adEvent.extra.getObject<List<AdInfo>>("splashAdList")
                        val assets = parseAdListToAssets(adInfos)
                        listener?.onLoadSuccess(adSplashType, assets)
                    }
                    // 加载失败
                    10002 -> {
                        // The error code is the event type itself, so it is always 10002, paired
                        // with a fixed message.
                        listener?.onError(
                            com.norratra.ad.integration.error.AdError(
                                adEvent.eventType, "load fail"
                            )
                        )
                    }
                    // 素材缓存结果
                    10006 -> {
                        // Falls back to 1001 when the event carries no cache type.
                        listener?.onCached(
                            adEvent.extra.getInt(
                                "splash_material_cached_type", 1001
                            )
                        )
                    }
                    // 自定义扩展信息
                    10007 -> {
                        // Only notifies when a param object is present, wrapping it in a
                        // single-entry map under the key "param".
                        adEvent.extra.getObject<Any>("param")?.let {
                            listener?.onLoadSuccessExtra(mapOf("param" to it))
                        }
                    }
                    // 开屏配置加载完成
                    10013 -> {
                        // A missing config produces no callback. Otherwise only p0SplashMaxShow
                        // and superVipOnlyLocalSelect are passed on.
                        val splashConfig = adEvent.extra.getObject<OperationSplashConfig>("splash_config_loaded")
                        splashConfig?.let {
                            listener?.onConfigLoaded(
                                TMESplashConfig(
                                    it.p0SplashMaxShow,
                                    it.superVipOnlyLocalSelect
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    fun execute() {
        CoreLog.i("CoreLogger", "[Splash]Preload-$tmePosId-Start")
        val splashConfig = SplashOperationConfig()
        // The key combines the position id, so tmePosId "123" reads "123_preDownInterval". The
        // interval defaults to 0 when unset.
        val preLoaderInterval = splashConfig.getLong(tmePosId + "_" + "preDownInterval", 0)

        val isHotStart = loadAdParams.params.getBoolean("hot_start", false)
        CoreLog.i(TAG, "preLoaderInterval $preLoaderInterval isHotStart $isHotStart")
        // Polling happens only when the interval exceeds 60000 and this is not a hot start. An
        // interval of 60000 or less, including the default 0, or any hot start, takes the
        // single-run branch instead.
        if (preLoaderInterval > 60 * 1000 && !isHotStart) {
            TaskExecutor2.runOnIoExecutor {
                // Stops the previous worker first so repeated execute() calls do not leave several
                // polling loops running.
                pollingWorker?.let {
                    it.quitWorker()
                    pollingWorker = null
                }
                val worker = TaskExecutor2.createTimedTask(
                    preLoaderInterval,
                    "demoOperationSplash"
                ) {
                    try {
                        CoreLog.d(TAG, "loop preLoader...")
                        val oldAmsId = AmsDeviceUtil.getAmsId()
                        // Switches AmsDeviceUtil's ams id to this preloader's amsAppId before each
                        // preload. Exceptions are logged here rather than propagating out of the
                        // task.
                        AmsDeviceUtil.setAmsId(amsAppId)
                        splashPreloader.execute()
                    } catch (e: Exception) {
                        CoreLog.e(TAG, "execute error:" + e.message + " ")
                    }
                }
                worker.startPolling(0)
                // Stored after polling starts so the next periodic execute() can quit it.
                pollingWorker = worker
            }

        } else {
            // Single preload run on the IO executor, with the same ams id switch and error logging
            // as the polling path.
            TaskExecutor.execute(ExecutorType.IO) {
                try {
                    val oldAmsId = AmsDeviceUtil.getAmsId()
                    AmsDeviceUtil.setAmsId(amsAppId)
                    splashPreloader.execute()
                } catch (e: Exception) {
                    CoreLog.e(TAG, "execute error:" + e.message + " ")
                }
            }
        }
    }

    /**
     * 强制更新开屏配置
     */
    fun forceUpdateSplashConfig() {
        splashPreloader.forceUpdateConfig()
    }

    /**
     * Returns null for a null or empty input. Entries whose conversion throws are logged and
     * dropped, and null is returned if none survive. For example, three infos where one throws
     * yield a list of two.
     */
    private fun parseAdListToAssets(adList: List<AdInfo>?): List<OperationAdAsset>? {
        if (adList.isNullOrEmpty()) return null
        return adList.mapNotNull {
            try {
                parseAdInfoToAsset(it)
            } catch (e: Exception) {
                ExceptionLogger.log(e, StringBuilder("parseAdInfoToAsset error: "), TAG)
                null
            }
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * Missing ui or base data falls back to defaults: weight 100, report JSON "{}", and 0 for the
     * numeric fields. adMaterialId stays nullable, adJumpLink comes from corporateImageName, and
     * adOrderType is always "MAD_P0".
     */
    private fun parseAdInfoToAsset(info: AdInfo): OperationAdAsset {
        return OperationAdAsset(
            adOrderType = "MAD_P0",
            adJumpLink = info.ui?.corporateImageName ?: "",
            advertiserSource = info.base?.adSource ?: 0L,
            reportJson = info.customParam ?: "{}",
            weight = info.base?.weight ?: 100,
            ecpm = info.base?.ecpm?.toLong() ?: 0L,
            adMaterialId = info.ui?.adMaterialId,
            isPreViewSplashAd = info.base?.isPreViewSplashAd ?: 0,
            showMaxTime = info.ui?.showMaxTime ?: 0,
            expiresTime = info.base?.expiresTime ?: 0,
        )
    }
}
