/*
 * Base for handlers in the ad load chain: subclasses create adapters, build the request URL and
 * run doLoad, while the base picks the AMS appId and the MAD entry from a strategy config.
 * startTimeout schedules a single timer; when it fires, it sets timedOut and either lets the
 * subclass handle the timeout or reports TIMEOUT to the chain callback. CallbackWrapper reads
 * timedOut and timeoutTask to cancel that timer or to drop results that arrive late.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.exception.AdException
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor
import org.json.JSONException

/**
 * 广告 SDK 加载流程中的处理器基类（Handler 层）
 *
 * BaseAdLoadHandler 提供的能力：
 *   1. 超时控制
 *      每个子类可重写 handleTimeout() 在超时时做补救处理
 *   2. 按策略配置取 AMS 渠道 appId 及 MAD 渠道配置
 * */
abstract class BaseAdLoadHandler : AdDataParser {
    /**
     * Set by the timeout task; CallbackWrapper checks it to discard responses that come after the
     * timeout.
     */
    var timedOut = false
        internal set
    /**
     * Holds the most recently scheduled timeout so it can be cancelled before it fires.
     */
    var timeoutTask: Runnable? = null

    // 流程 Handler 链扩展的一些必要字段
    var appId: String = ""
    var posId: String = ""
    var status = -2

    /**
     * 超时时调用，返回 true 表示已由子类处理
     */
    open fun handleTimeout(callback: AdDataParser.AdLoadCallback): Boolean {
        // Returning false makes the timeout task report AdException.TIMEOUT itself.
        return false
    }

    /**
     * 根据渠道配置创建 Adapter
     */
    abstract fun createAdapter(entry: AdNetworkEntry): AdAdapter?

    /**
     * 构造最终请求 URL / Body
     */
    @Throws(JSONException::class)
    abstract fun buildRequestUrl(adRequest: AdRequest, strategyConfig: AdStrategyConfig): String?

    //子类逻辑处理
    abstract fun doLoad(adRequest: AdRequest, strategyConfig: AdStrategyConfig, callback: CallbackWrapper)

    //取第一个 AMS 渠道的 appId 后构造请求
    @Throws(JSONException::class)
    fun prepareRequest(adRequest: AdRequest, strategyConfig: AdStrategyConfig): String? {
        // Only the first AMS entry is used; without one, appId keeps its earlier value.
        strategyConfig.strategies?.firstOrNull { it.advertiser == "AMS" }?.let {
            appId = it.appId
        }
        return buildRequestUrl(adRequest, strategyConfig)
    }

    @Throws(AdException::class)
    fun loadWithMadStrategy(
        adRequest: AdRequest,
        strategyConfig: AdStrategyConfig
    ): Any? {
        var entry: AdNetworkEntry? = null
        // 按分批策略配置取MAD保底配置
        val madEntry: AdNetworkEntry? =
            strategyConfig.strategies?.find { strategy ->
                strategy.advertiser == "MAD"
            }
        val strategy = madEntry?.apply {
            amsAppId = this.amsAppId
            posId = strategyConfig.slotId
        }
        entry = strategy

        // A missing or disabled MAD entry throws with code -1, and createAdapter may still return
        // null for an enabled one.
        if (entry != null && entry.enable) {
            return createAdapter(entry)
        } else {
            throw AdException(-1, "AdLoadInterceptor strategyConfig is disable.", null)
        }
    }

    /**
     * 开启超时控制
     * @param timeout   超时时间，单位 ms
     */
    fun startTimeout(timeout: Long, callback: AdLoadInterceptor.ChainCallback) {
        // Any earlier timer is cancelled first, so at most one timeout per handler stays
        // scheduled.
        timeoutTask?.let { TaskExecutor.removeCallbacks2(it) }

        timeoutTask = Runnable {
            CoreLog.logWarn(TAG, "timeout!!! timeout = $timeout ms")
            // The flag is set before handleTimeout, so late results are dropped even when a
            // subclass handles the timeout.
            timedOut = true
            val handled = handleTimeout(callback)
            if (!handled) {
                callback.onError(AdException.TIMEOUT)
            } else {
                CoreLog.d(TAG, "timeout handleTimeout by Handler")
            }
        }

        TaskExecutor.postDelayed3(timeoutTask!!, timeout)
    }

    companion object {
        private const val TAG = "BaseAdLoadHandler"
    }
}
