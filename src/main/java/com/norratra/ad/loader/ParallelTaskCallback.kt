/*
 * Receives each parallel task's result and decides whether it settles the load, updating the
 * handler's shared counters as it goes. A success from the task at pickIndex is delivered at once,
 * and a failure from that task moves pickIndex to the next one. When the number of reports reaches
 * the number of tasks, pickWhenAllFinish picks the final result.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.exception.AdException
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.load.ActionLogger as AdDebugLog

internal class ParallelTaskCallback<A : AdAdapter>(private val handler: ParallelAdLoadHandler<A>, private val listener: AdDataParser.AdLoadCallback) :
    AdNetworkTask.Callback2<A> {
    override fun onLoadSuccess(task: AdNetworkTask<A>, response: AdResponse) {
        // Counted before any check, so the last report of either kind triggers pickWhenAllFinish.
        handler.callbackCount++
        val entry = task.entry
        AdDebugLog.log(StringBuilder("并行请求成功 mPick = ${handler.pickIndex} $entry "),handler.callbackCount,ParallelAdLoadHandler.TAG)
        // Indexing throws once pickIndex has passed every task; the null result then skips the
        // immediate delivery.
        val curTask = try { handler.tasks[handler.pickIndex] } catch (t: Throwable) { CoreLog.e(ParallelAdLoadHandler.TAG, "并行请求成功, mTaskList[mPick]异常", t); null }
        if (curTask == task) {
            handler.deliverResult(listener, response)
            return
        }
        if (handler.tasks.size == handler.callbackCount) {
            handler.pickWhenAllFinish(response.adapter, listener)
        }
    }

    override fun onLoadFail(task: AdNetworkTask<A>, e: AdException) {
        handler.callbackCount++
        val entry = task.entry
        handler.posId += "${entry.advertiser} request error [code=${e.code} msg=${e.message}]; "
        // Every branch stores e.code, so status holds the code of the latest failure.
        when(e.code){
            -5004 ->{
                handler.status = -5004
            }
            4001501 -> {
                handler.status = 4001501
            }
            else ->{
                handler.status = e.code
            }
        }
        AdDebugLog.log(StringBuilder("并行请求失败 $entry cbCount = ${handler.callbackCount}, pick = "),handler.pickIndex,ParallelAdLoadHandler.TAG)
        val curTask = try { handler.tasks[handler.pickIndex] } catch (t: Throwable) { CoreLog.e(ParallelAdLoadHandler.TAG, "并行请求失败, mTaskList[mPick]异常", t); null }
        // Only a failure of the current pick advances pickIndex, by one; failures of other tasks
        // leave it alone.
        if (curTask == task) {
            handler.pickIndex++
            CoreLog.d(ParallelAdLoadHandler.TAG, "onError mPick ++")
            e.adapter?.pickAdError(e.code, e.message)
        }
        if (handler.tasks.size == handler.callbackCount) {
            handler.pickWhenAllFinish(e.adapter ,listener)
        }
    }

}
