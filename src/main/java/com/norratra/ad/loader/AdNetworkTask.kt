/*
 * Loads one ad network entry and reports the outcome through Callback2. load() rejects disabled
 * entries. request() then gets an adapter from the controller, registers a result callback on it,
 * marks the task in flight, starts a timeout and runs controller.loadAd on the AD_REQ executor.
 * Adapter results and the timeout runnable both set state and call back, but the timedOut flag
 * makes adapter results that arrive after the timeout return without effect.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.listener.ResultCallback
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import org.json.JSONException

/**
 * AdNetworkTask
 * @Description: 发起网络请求的单个广告平台任务
 */
internal class AdNetworkTask<A : AdAdapter>(
    request: AdRequest,
    private val controller: AdController<A>,
    val entry: AdNetworkEntry,
    private val callback: Callback2<A>
) {
    /**
     * Receives the task's outcome; a timeout arrives here as onLoadFail with code -5001 and the
     * adapter that was loading.
     */
    internal interface Callback2<A : AdAdapter> {
        fun onLoadSuccess(task: AdNetworkTask<A>, response: AdResponse)
        fun onLoadFail(task: AdNetworkTask<A>, error: AdException)
    }

    /**
     * Only getAdData fills this field; request() keeps the adapter it creates in a local.
     */
    @Volatile
    internal var adapter: A? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Set by the timeout runnable; once true, the adapter's later onSuccess or onFailure returns
     * early, so no result follows the timeout failure.
     */
    private var timedOut = false

    // 请求状态：0 未开始，1 请求中，2 成功，3 失败或超时
    internal var state = 0

    /**
     * Assigned only in the success path, together with state 2.
     */
    internal var response: AdResponse? = null

    /**
     * 发起请求
     */
    fun load() {
        CoreLog.logInfo("AdNetworkTask", "请求开始 $entry")
        // Reset so a task that is loaded again accepts adapter results after an earlier timeout.
        timedOut = false
        // A disabled entry fails at once with code 4001110, before any adapter is created or timer
        // started.
        if (!entry.enable) {
            CoreLog.logInfo(
                "AdNetworkTask",
                "${entry.advertiser} ${entry.appId} ${entry.placementId} disable"
            )
            callback.onLoadFail(
                this,
                AdException(
                    4001110,
                    "${entry.advertiser} disable.",
                    null
                )
            )
            return
        }

        request()
    }

    private fun request() {
        val adapter = controller.createAdapter(entry)
        // With no adapter the task fails with -5002 and no timer is started.
        if (adapter == null) {
            CoreLog.logInfo(
                "AdNetworkTask",
                "${entry.advertiser} ${entry.appId} ${entry.placementId} 广告平台找不到"
            )
            callback.onLoadFail(
                this,
                AdException(
                    -5002,
                    "${entry.advertiser} cannot found.",
                    null
                )
            )
            return
        }
        // The callback is set before loadAd is queued, so the adapter has it before loading
        // starts.
        adapter.setAdapterLoadCallback(object : ResultCallback {
            override fun onSuccess(params: AdParams) {
                if (timedOut) {
                    return
                }
                // Cancelling the timer keeps it from reporting a timeout failure after this
                // success.
                removeTimeout()
                CoreLog.logInfo(
                    "AdNetworkTask",
                    "请求 ${entry.advertiser} ${entry.appId} ${entry.placementId} 请求成功"
                )
                state = 2
                // An adapter passed back in params under "ad_adapter" takes precedence over the
                // one created here.
                response = AdResponse("", params.get<AdAdapter>("ad_adapter") ?: adapter, params)
                callback.onLoadSuccess(this@AdNetworkTask, response!!)
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                if (timedOut) {
                    return
                }
                removeTimeout()
                ActionLogger.log(
                    StringBuilder("请求 ${entry.advertiser} ${entry.appId} ${entry.placementId} 请求失败 error: $errCode "),
                    errMsg,
                    "AdNetworkTask"
                )
                state = 3
                callback.onLoadFail(
                    this@AdNetworkTask, AdException(
                        errCode,
                        errMsg,
                        adapter
                    )
                )
            }
        })
        CoreLog.debug(
            "AdNetworkTask",
            "request ${entry.advertiser} ${entry.placementId} ${entry.timeout}ms"
        )
        state = 1
        // The timer starts before the load is queued, so the timeout also covers time spent
        // waiting on the AD_REQ executor.
        startTimeout(adapter)
        TaskExecutor.execute(ExecutorType.AD_REQ) {
            controller.loadAd(adapter)
        }
    }

    /**
     * Returns null when no adapter can be created, otherwise whatever the controller builds;
     * BaseAdController's default buildAdData returns null.
     */
    @Throws(JSONException::class)
    fun getAdData(): String? {
        if (adapter == null) {
            adapter = controller.createAdapter(entry)
        }
        if (adapter == null) {
            CoreLog.logInfo(
                "AdNetworkTask",
                "${entry.advertiser} ${entry.appId} ${entry.placementId} 广告平台找不到"
            )
            return null
        }
        return controller.buildAdData(adapter!!)
    }

    /**
     * Removes any pending runnable first, so each call leaves one timeout queued; with
     * entry.timeout 3000 it fires after 3000 ms and fails with "timeout 3000ms".
     */
    private fun startTimeout(adapter: AdAdapter) {
        CoreLog.debug("AdNetworkTask", "startTimeoutRunnable ${entry.timeout}")
        removeTimeout()
        timeoutRunnable = Runnable {
            timedOut = true
            state = 3
            CoreLog.debug(
                "AdNetworkTask",
                "超时 ${entry.advertiser} ${entry.placementId} ${entry.timeout}ms"
            )
            callback.onLoadFail(
                this, AdException(
                    -5001,
                    "timeout ${entry.timeout}ms",
                    adapter
                )
            )
        }
        TaskExecutor.postDelayed3(timeoutRunnable!!, entry.timeout.toLong())
    }

    /**
     * Only unschedules the runnable; the reference is kept, so a later call removes the same
     * runnable again.
     */
    private fun removeTimeout() {
        CoreLog.debug(
            "AdNetworkTask",
            "removeTimeoutRunnable $timeoutRunnable"
        )
        timeoutRunnable?.let {
            TaskExecutor.removeCallbacks2(it)
        }
    }

}
