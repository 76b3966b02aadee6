/*
 * Loads strategy entries one at a time, in list order, moving to the next entry only after the
 * previous one fails. doLoad starts the first entry and hands SerialRetryCallback a shared counter
 * that is both the failure count and the index of the next entry to try. buildRequestUrl and the
 * parse methods work separately, through the first MAD entry.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.exception.AdException
import kotlin.jvm.internal.Ref

internal class SerialAdLoadHandler<A : AdAdapter>(internal val controller: AdController<A>) : BaseAdLoadHandler() {
    private var currentTask: AdNetworkTask<A>? = null

    override fun doLoad(request: AdRequest, config: AdStrategyConfig, callback: CallbackWrapper) {
        val entries = config.strategies!!
        // Starts at 0, so the first entry loads first; an empty strategy list makes the next line
        // throw.
        val failCount = Ref.IntRef()
        val head = entries[failCount.element]
        /** 取最后一个AMS广告位ID */
        val amsPosId = entries.lastOrNull { it.advertiser == "AMS" }?.placementId
        // The slot id and AMS placement id are set on the first entry only; SerialRetryCallback
        // sets just amsAppId on later entries.
        head.posId = config.slotId
        head.amsPosId = amsPosId ?: ""
        // This one callback object is reused for every later entry.
        val retryCallback = SerialRetryCallback(callback, failCount, this, entries, request)
        head.amsAppId = appId
        AdNetworkTask(request, controller, head, retryCallback).load()
    }

    override fun createAdapter(entry: AdNetworkEntry): AdAdapter? {
        return controller.createAdapter(entry)
    }

    override fun buildRequestUrl(request: AdRequest, config: AdStrategyConfig): String? {
        val madTasks = config.strategies!!.filter { it.advertiser == "MAD" }.map {
            it.amsAppId = this.appId
            it.posId = config.slotId
            AdNetworkTask(request, controller, it, SerialEmptyCallback())
        }
        // Only the first MAD task is kept; its adapter serves the parse methods, which return null
        // before this runs or when no entry is MAD.
        currentTask = madTasks.firstOrNull()
        return currentTask?.getAdData()
    }

    override fun parseAdData(adDataStr: String): List<Any?>? {
        // Throws if the kept task has no adapter.
        return currentTask?.let { controller.parseAdDataList(it.adapter!!, adDataStr) }
    }

    override fun parseAdBytes(adDataBytes: ByteArray): List<Any?>? {
        return currentTask?.let { controller.parseAdBytes(it.adapter!!,adDataBytes) }
    }

    override fun parseAdDataObject(adDataStr: String): Any? {
        return currentTask?.let { controller.parseAdDataObject(it.adapter!!, adDataStr) }
    }

    private class SerialEmptyCallback<A : AdAdapter> : AdNetworkTask.Callback2<A>{
        override fun onLoadSuccess(task: AdNetworkTask<A>, response: AdResponse) {
        }

        override fun onLoadFail(task: AdNetworkTask<A>, e: AdException) {
        }
    }
}
