/*
 * Holds the per-slot ad strategy configs in a single process-wide instance and keeps them current.
 * At construction the map is filled from a debug file on external storage (debuggable builds only)
 * or from the last response cached in key-value storage; getConfig falls back to a default table
 * for any missing slot. fetchConfig decides whether a network update is needed, using the
 * debug-file flag, a stored expiry time and an in-flight flag, and requestConfig then replaces the
 * map and persists the raw response, expiry and period. The companion also sends a separate
 * per-position config request whose raw response goes straight to a caller-supplied callback.
 */
package com.norratra.ad.strategy

import android.text.TextUtils
import android.widget.Toast
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestError
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.privacy.ReportHelper
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.JsonUtils2 as GsonUtils
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.url.UrlBuilder
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

class StrategyManager {

    companion object {
        private const val TAG = "StrategiesManager"

        /**
         * Renames the generated getter so it does not clash on the JVM with the getInstance()
         * function below.
         */
        @get:JvmName("instanceValue")
        private val instance by lazy { create() }

        fun getInstance(): StrategyManager = instance

        private fun create() = StrategyManager()

        /**
         * Independent of the instance state: builds a request with region headers and the position
         * and user query parameters, sends it through ConfigManager2, and hands the raw string to
         * the callback.
         */
        fun fetchConfigOnly(
            posId: String,
            memberLevel: Int,
            userIdType: Int,
            userId: String,
            traceId: String?,
            uuid: String,
            region: String?,
            callback: RequestTypeCallback<String>
        ) {
            CoreLog.debug(TAG, "fetchConfigOnly")

            val request = Request.Builder().apply {
                headers.putAll(TMEConfig.buildRequestHeaders(region))
            }.apply {
                val originUrl = UrlBuilder.buildUrl("") +
                        "config/uni?pid=${posId}&memberLevel=${memberLevel}&userIdType=${userIdType}&userId="
                // Only userId is URL-encoded; the other parameters are inserted as they are. For
                // example, "a b" becomes "a+b".
                val newUrl = encodeUrl(userId)
                val uuidParam = "&uuid=${uuid}"
                url(originUrl + newUrl + uuidParam)
            }.build()

            ConfigManager2.requestConfig("SplashAd", {
                request
            }) { response ->
                notifyResponse(callback, request, response!!)
            }

            // Reported right after the request is handed off, without waiting for the response.
            ReportHelper.reportWithDefaults("operationSplashConfig", userId, traceId, memberLevel)
        }

        private fun encodeUrl(
            content: String
        ): String {
            // On any encoding exception the raw content is returned so that the URL can still be
            // built.
            return try {
                URLEncoder.encode(content, "UTF-8")
            } catch (e: Exception) {
                CoreLog.debug("UrlUtils", "encode error.", e)
                content
            }
        }

        private fun notifyResponse(
            callback: RequestTypeCallback<String>,
            request: Request,
            response: String
        ) {
            // An empty response is reported to the callback as a failure with code -1 instead of
            // being passed on.
            if (response.isNotEmpty()) {
                callback.onResponse(request, response)
            } else {
                callback.onFailure(request, RequestError(-1))
                CoreLog.e(TAG, "[fetchConfig],onFailure")
            }
        }

        fun reportPerformance(slotId: String, isSuccess: Boolean) {
            // The result is recorded as 1 for found and 0 for missing; the report goes through the
            // sampled reporter.
            ErrorReporter.reportWithSampling {
                PerformanceInfo("strategyConfig").setResult(if (isSuccess) 1 else 0).setPosId(slotId)
            }
        }
    }

    /**
     * Keyed by slot id; concurrent because getConfig runs on request threads while network
     * callbacks clear and refill it.
     */
    private val strategyConfigs = ConcurrentHashMap<String, AdStrategyConfig>()

    private val kvStorage = lazy {
        KvStorageManager.getStorage("tme_ad_strategy")
    }

    /**
     * Read through .value in getConfig, only for slots that are absent from strategyConfigs.
     */
    private val defaultConfig = StrategyLoader.defaultStrategies

    /**
     * Set before the network request and cleared at the start of its callback; while it is true,
     * fetchConfig returns early.
     */
    private var isUpdating = false
    /**
     * Set only when the debug file parses and has flowStrategies; it then stops fetchConfig from
     * making any network request.
     */
    private var usingSdCardConfig = false


    init {
        initConfig()
    }

    private fun initConfig() {
        // 如果配置了调试信息 则首先进行初始化
        val config = kvStorage.value.getString("tme_ad_strategy_config", "")
        CoreLog.debug(TAG, "[initConfig] 初始化 config: $config")
        if (SdkEnv.isDebuggable()) {
            // The path is the app's external files directory "tmesdk_debug" joined with the name
            // "strategies_config".
            val fileName = listOf(SdkEnv.getContext().getExternalFilesDir("tmesdk_debug")?.absolutePath, "strategies_config").joinToString(File.separator)
            CoreLog.debug(TAG, "[initDebugConfig] 读取文件 $fileName")
            val debugConfig = FileUtils2.readFileToString(fileName)
            if (!TextUtils.isEmpty(debugConfig)) {
                GsonUtils.fromJson(debugConfig, StrategyResult::class.java)?.let { result ->
                    strategyConfigs.clear()
                    result.flowStrategies?.let {
                        strategyConfigs.putAll(it)
                        usingSdCardConfig = true
                        Toast.makeText(SdkEnv.getContext(), "正在使用从SD卡中读取的策略配置", Toast.LENGTH_SHORT).show()
                        // Returning here skips the cached config, so the debug file takes
                        // precedence whenever it supplies strategies.
                        return
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(config)) {
            // A value of 1 under this extra-config key selects the strategy-specific parser for
            // the cached JSON.
            val isUseOptGson = AdSdkCore.extraConfigs["key_json_serialize_opt"] == 1
            val result = if (isUseOptGson) {
                GsonUtils.fromJsonByStrategyGson(config!!, StrategyResult::class.java)
            } else {
                GsonUtils.fromJson<StrategyResult>(config!!)
            }
            result?.let { r ->
                CoreLog.debug(TAG, "[initConfig] 初始化成功，使用缓存配置 $r $isUseOptGson")
                strategyConfigs.clear()
                r.flowStrategies?.let {
                    strategyConfigs.putAll(it)
                    // Done for the cached strategies; the network update path in requestConfig
                    // does not call it.
                    AmsDeviceUtil.initFromStrategy(it.values.toList())
                }
            }
        } else {
            CoreLog.debug(TAG, "[initConfig] 缓存配置为空，使用默认配置")
            StrategyLoader.defaultStrategies
        }
    }

    fun getConfig(slotId: String): AdStrategyConfig? {
        CoreLog.i(TAG, "getConfig")
        // The live map takes precedence, and the default table is consulted only when the slot is
        // absent.
        var config = strategyConfigs[slotId]
        if (config == null) {
            CoreLog.i(TAG, "getConfig from cache, config = null")
            config = defaultConfig.value[slotId]
        }
        return config
    }

    @JvmOverloads
    fun fetchConfig(isForce: Boolean = false, timestamp: Long? = null) {
        // 如果正在使用SD卡配置 则不进行网络请求
        if (SdkEnv.isDebuggable() && usingSdCardConfig) {
            CoreLog.debug(TAG, "[fetchConfig] 正在使用从SD卡中读取的策略配置 无需更新")
            return
        }
        if (!isForce) {
            // The expiry is stored in epoch milliseconds and defaults to 0 when nothing is stored,
            // so a first run always proceeds to the request.
            val expireTime = kvStorage.value.getLong("tme_ad_strategy_expire_time", 0L)
            if (System.currentTimeMillis() <= expireTime) {
                CoreLog.debug(TAG, "[fetchConfig] 策略未过期 无需更新")
                CoreLog.i("CoreLogger", "[Common]ConfigIdentifier-Strategy-Complete-Cache")
                return
            }
        }
        // A forced call bypasses only the expiry check; the debug-file and in-flight checks still
        // apply.
        if (isForce) {
            CoreLog.debug(TAG, "[fetchConfig] 强制更新 发起http请求更新策略")
        } else {
            CoreLog.debug(TAG, "[fetchConfig] 策略失效 发起http请求更新策略")
        }
        if (isUpdating) {
            CoreLog.debug(TAG, "[fetchConfig] 策略正在更新")
            return
        }
        requestConfig(timestamp)
    }

    fun requestConfig(
        timestamp: Long? = null
    ) {
        // No request is made and isUpdating stays unchanged when mediumId is null or empty.
        if (AdSdkCore.mediumId.isNullOrEmpty()) {
            CoreLog.e(TAG, "request error no appId!")
            return
        }

        isUpdating = true
        // The request is built lazily through the supplier, and the callback runs when
        // ConfigManager2 delivers the response.
        ConfigManager2.requestConfig("Strategy", { buildStrategyRequest(timestamp) }) { response ->
            isUpdating = false
            if (response!!.isNotEmpty()) {
                GsonUtils.fromJson(response, StrategyResult::class.java)?.let { result ->
                    when (result.retCode) {
                        0 -> {
                            CoreLog.debug(TAG, "[updateConfig] 请求成功")
                            strategyConfigs.clear()
                            result.flowStrategies?.let {
                                strategyConfigs.putAll(it)
                            }
                            val editor = kvStorage.value.edit()
                            // The period is in seconds: with period 300, the expiry is now plus
                            // 300,000 ms.
                            editor?.putLong("tme_ad_strategy_expire_time", System.currentTimeMillis() + result.period * 1000)
                            // The raw response is stored so that initConfig can restore the same
                            // map on the next launch.
                            editor?.putString("tme_ad_strategy_config", response)
                            editor?.putLong("tme_ad_strategy_period", result.period)
                            editor?.apply()
                        }
                        1 -> {
                            val editor = kvStorage.value.edit()
                            // With retCode 1 the map is kept and only the expiry moves forward, by
                            // the last stored period, or 3600 s (3,600,000 ms) if none is stored.
                            val expireTime = kvStorage.value.getLong("tme_ad_strategy_period", 3600L) * 1000 + System.currentTimeMillis()
                            editor?.putLong("tme_ad_strategy_expire_time", expireTime)
                            editor?.apply()
                            CoreLog.i(TAG, "reset expire time : $expireTime")
                        }
                        else -> {
                            // The expiry is not touched here, so the next fetchConfig call
                            // requests again.
                            CoreLog.debug(TAG, "[updateConfig] 请求失败 retCode ${result.retCode}")
                        }
                    }
                }
                // Logged for any non-empty response, including unparseable ones and non-zero
                // retCodes.
                CoreLog.i("CoreLogger", "[Common]ConfigIdentifier-Strategy-Complete-Success")
            } else {
                CoreLog.e(TAG, "[fetchConfig],onFailure")
                CoreLog.i("CoreLogger", "[Common]ConfigIdentifier-Strategy-Complete-Fail-Default")
            }
        }

        // report
        ReportHelper.reportWithDefaults("configRequest")
    }

    private fun buildStrategyRequest(
        timestamp: Long? = null
    ): Request {
        return Request.Builder().apply {
            // The timestamp is passed to the header builder as its force argument.
            val headers = TMEConfig.buildRequestHeaders(force = timestamp)
            this.headers.putAll(headers)
        }.run {
            val originUrl = UrlBuilder.buildUrl("") +
                    "sdk/ad/strategies?mediumId=${AdSdkCore.mediumId}"
            url(originUrl)
        }.build()
    }
}
