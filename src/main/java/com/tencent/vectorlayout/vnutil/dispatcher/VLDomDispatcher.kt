/*
 * Routes coroutines onto a fixed-size array of worker threads. Each dispatch reads the thread id
 * from the coroutine context, folds it into range, and creates the worker for that slot on first
 * use. The manager object uses this dispatcher to run tasks and to look up a worker's looper. A
 * caller can also ask it for the least busy slot. All access to the worker array is synchronized
 * on the array.
 */
package com.tencent.vectorlayout.vnutil.dispatcher

import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 0x6f)
object VLDomDispatcher : CoroutineDispatcher() {

    init {
        SdkLoadIndicator_111.trigger()
    }

    private val domWorkers =
        arrayOfNulls<VLDomWorker>(VLMultiDomManager.domMaxThreadThreshold)

    /**
     * Normalizes ids. A missing element or a negative id maps to 0, and larger ids wrap around;
     * with a threshold of 3, id 7 becomes 7 % 3 = 1.
     */
    private fun getThreadId(coroutineThread: VLDomCoroutineThread?): Int {
        var result = coroutineThread?.threadId ?: 0
        if (result >= VLMultiDomManager.domMaxThreadThreshold) {
            result %= VLMultiDomManager.domMaxThreadThreshold
        } else if (result < 0) {
            result = 0
        }
        return result
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val threadId = getThreadId(context[VLDomCoroutineThread])
        // Creation happens inside the lock so that two threads never build separate workers for
        // the same slot.
        synchronized(domWorkers) {
            var domVLThread = domWorkers[threadId]
            if (domVLThread == null) {
                domVLThread = VLDomWorker(threadId)
                domWorkers[threadId] = domVLThread
            }
            domVLThread
        }.executeTask(block)
    }

    internal fun getIdleWorkerId(): Int {
        synchronized(domWorkers) {
            var minTaskCount = Integer.MAX_VALUE
            var vlWorkerId = 0
            for (workerId in domWorkers.indices) {
                // An empty slot is returned at once, so unused slots win. Otherwise the smallest
                // queue size wins, and because the comparison is strict, ties go to the lowest
                // index.
                val worker = domWorkers[workerId] ?: return workerId
                val taskCount = worker.getTaskCount()
                if (taskCount < minTaskCount) {
                    minTaskCount = taskCount
                    vlWorkerId = workerId
                }
            }
            return vlWorkerId
        }
    }

    /**
     * The id is not normalized here, so it must lie in 0 until domMaxThreadThreshold. Returns null
     * until a task has been dispatched to that slot.
     */
    internal fun getLooperById(threadId: Int): Looper? {
        synchronized(domWorkers) {
            val vlWorker = domWorkers[threadId]
            return vlWorker?.handler?.looper
        }
    }
}
