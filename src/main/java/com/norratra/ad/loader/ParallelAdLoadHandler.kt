/*
 * Loads every configured ad network at once and reports a single result, preferring networks in
 * list order. doLoad builds one AdNetworkTask per strategy entry, and each task reports to a
 * ParallelTaskCallback that shares tasks, pickIndex and callbackCount with this handler. A success
 * from the task at pickIndex is delivered at once, a failure there moves pickIndex on, and
 * pickWhenAllFinish runs once every task has reported. handleTimeout can settle the load early,
 * and the finished flag lets only the first delivery reach the caller. buildRequestUrl and the
 * parse methods work apart from this, through the first MAD entry.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.exception.AdException
import com.norratra.ad.log3.CoreLog

internal class ParallelAdLoadHandler<A : AdAdapter>(private val controller: AdController<A>) : BaseAdLoadHandler() {
    /**
     * Filled in full before any task starts loading, so the callbacks compare callbackCount
     * against the final number of tasks.
     */
    internal val tasks = ArrayList<AdNetworkTask<A>>()
    /** 优先展示广告在tasks中的序号 */
    internal var pickIndex = 0
    /** 当前回调次数 */
    @Volatile
    internal var callbackCount = 0
    /** 是否完成最终结果回调 */
    private var finished = false
    /**
     * Set only by buildRequestUrl; until then, or when no entry is MAD, the parse methods return
     * null.
     */
    private var currentTask: AdNetworkTask<A>? = null

    override fun doLoad(request: AdRequest, config: AdStrategyConfig, callback: CallbackWrapper) {
        val strategies = config.strategies!!
        /** 取最后一个AMS广告位ID */
        val amsPosId = strategies.lastOrNull { it.advertiser == "AMS" }?.placementId
        for (entry in strategies) {
            entry.amsAppId = appId
            entry.posId = config.slotId
            // Every entry gets the same AMS placement id, taken from the last AMS entry, or an
            // empty string when there is none.
            entry.amsPosId = amsPosId ?: ""
            val task = AdNetworkTask(request, controller, entry, ParallelTaskCallback(this, callback))
            tasks.add(task)
            CoreLog.d(TAG, "并行请求 $entry")
        }
        for (task in tasks) {
            task.load()
        }
    }

    override fun createAdapter(entry: AdNetworkEntry): AdAdapter? {
        return controller.createAdapter(entry)
    }

    override fun buildRequestUrl(request: AdRequest, config: AdStrategyConfig): String? {
        val madTasks = config.strategies!!.filter { it.advertiser == "MAD" }.map {
            it.amsAppId = this.appId
            it.posId = config.slotId
            AdNetworkTask(request, controller, it, ParallelEmptyCallback())
        }
        // Only the first MAD task is kept; the others are built and dropped, and their empty
        // callback ignores any result.
        currentTask = madTasks.firstOrNull()
        return currentTask?.getAdData()
    }

    override fun parseAdData(adDataStr: String): List<Any?>? {
        // Throws if the kept task has no adapter.
        return currentTask?.let { controller.parseAdDataList(it.adapter!!, adDataStr) }
    }

    override fun parseAdBytes(adDataBytes: ByteArray): List<Any?>? {
        return currentTask?.let { controller.parseAdBytes(it.adapter!!, adDataBytes) }
    }

    override fun parseAdDataObject(adDataStr: String): Any? {
        return currentTask?.let { controller.parseAdDataObject(it.adapter!!, adDataStr) }
    }

    @Synchronized
    internal fun pickWhenAllFinish(adapter: AdAdapter?, callback: AdDataParser.AdLoadCallback) {
        CoreLog.d(TAG, "pickWhenAllFinish")
        try {
            // pickIndex grows only when the task at it fails, so it reaches tasks.size after all
            // tasks fail in list order, and that case falls through to the error. Example: with
            // three tasks, task 1 succeeds, then task 0 fails and pickIndex becomes 1, then task 2
            // reports; tasks[1] is in state 2, so its response is delivered.
            if (pickIndex < tasks.size) {
                val task = tasks[pickIndex]
                // state 2 表示加载成功
                if (task.state == 2 && task.response != null) {
                    CoreLog.d(TAG, "pickWhenAllFinish success ! ${task.entry}")
                    deliverResult(callback, task.response!!)
                    return
                }
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "pickWhenAllFinish", t)
        }

        CoreLog.d(TAG, "pickWhenAllFinish all fail")
        // Carries the status and the per-network error text that the failure callbacks wrote into
        // status and posId.
        deliverResult(callback, AdException(status, posId, adapter))
    }

    override fun handleTimeout(callback: AdDataParser.AdLoadCallback): Boolean {
        // Scans in list order, so the earliest listed success wins regardless of pickIndex;
        // returns true on both paths.
        for (task in tasks) {
            if (task.state == 2 && task.response != null) {
                CoreLog.d(TAG, "超时，检查到 ${task.entry.advertiser} 成功")
                deliverResult(callback, task.response!!)
                return true
            }
        }
        CoreLog.d(TAG, "超时且无成功，回调超时")
        deliverResult(callback, AdException.TIMEOUT)
        return true
    }

    internal fun deliverResult(callback: AdDataParser.AdLoadCallback, response: AdResponse) {
        // First delivery wins; later successes, errors or timeouts are dropped.
        if (!finished) {
            finished = true
            callback.onResponse(response)
        }
    }

    private fun deliverResult(callback: AdDataParser.AdLoadCallback, e: AdException) {
        if (!finished) {
            finished = true
            callback.onError(e)
        }
    }

    /**
     * Receives the results of the MAD tasks built in buildRequestUrl and ignores them.
     */
    private class ParallelEmptyCallback<A: AdAdapter> : AdNetworkTask.Callback2<A>{
        override fun onLoadFail(task: AdNetworkTask<A>, e: AdException) {
        }

        override fun onLoadSuccess(task: AdNetworkTask<A>, response: AdResponse) {
        }
    }

    companion object {
        const val TAG = "ParallelAdLoadHandler"
    }
}
