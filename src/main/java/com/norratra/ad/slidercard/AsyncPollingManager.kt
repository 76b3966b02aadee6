/*
 * Keeps one shared AsyncWorker for polling work. Submissions are silently dropped while no worker
 * exists, so init must run before submit, and again after release.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.AsyncWorker

object AsyncPollingManager {

    private const val TAG = "AsyncPollingWorker"

    internal var worker: AsyncWorker? = null

    fun submit(block: () -> Unit) {
        worker?.postBlock(block)
    }

    fun submit(runnable: Runnable) {
        worker?.post(runnable)
    }

    fun init() {
        // A worker that is missing or already started is replaced by a fresh one. An existing
        // worker that has not started is kept.
        if (worker == null || worker!!.isStarted) {
            worker = AsyncWorker()
        }
    }

    fun release() {
        worker?.let {
            try {
                it.quit()
                CoreLog.d(TAG, "quit polling worker:${System.identityHashCode(it)}")
            } catch (t: Throwable) {
                CoreLog.e(TAG, "quit error. ${System.identityHashCode(it)}", t)
            }
        }
        worker = null
    }
}
