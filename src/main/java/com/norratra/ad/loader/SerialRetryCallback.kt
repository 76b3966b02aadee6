/*
 * Carries a serial load forward: a success goes straight to the caller, and each failure either
 * starts the next entry with this same callback or, once every entry has failed, reports one
 * combined error.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.exception.AdException
import kotlin.jvm.internal.Ref

internal class SerialRetryCallback<A : AdAdapter>(private val listener: AdDataParser.AdLoadCallback, private val failCount: Ref.IntRef, private val handler: SerialAdLoadHandler<A>, private val entries: List<AdNetworkEntry>, private val request: AdRequest) :
    AdNetworkTask.Callback2<A> {
    override fun onLoadSuccess(task: AdNetworkTask<A>, response: AdResponse) {
        listener.onResponse(response)
    }

    override fun onLoadFail(task: AdNetworkTask<A>, e: AdException) {
        failCount.element++
        handler.posId += "${task.entry.advertiser} request error [code=${e.code} msg=${e.message}]; "
        e.adapter?.pickAdError(e.code, e.message)
        // Only -5004 changes status here, and it does not replace 4001501; other codes leave
        // status as it was.
        when(e.code){
            -5004 ->{
                if(handler.status != 4001501) {
                    handler.status = -5004
                }
            }
        }

        // 全部失败则回调失败，否则请求下一个
        if (failCount.element >= entries.size) {
            // Example: with three entries, the third failure makes failCount 3, equal to
            // entries.size, so the error carries the accumulated text.
            listener.onError(AdException(handler.status, handler.posId, e.adapter))
        } else {
            // failCount doubles as the index: after the first failure it is 1, so entries[1] loads
            // next.
            val next = entries[failCount.element]
            next.amsAppId = handler.appId
            AdNetworkTask(request, handler.controller, next, this).load()
        }
    }

}
