/*
 * Passes load results to the chain callback only if the handler has not timed out, cancelling the
 * pending timeout first so it cannot fire afterwards.
 */
package com.norratra.ad.loader

import com.norratra.ad.exception.AdException
import com.norratra.ad.thread.TaskExecutor

/**
 * 带 timeout 保护的 ChainCallback
 * - onResponse / onError 都会先 cancel 掉 timeoutTask
 * - 如果已超时，则直接丢弃后续回调，防止重复回调
 * */
class CallbackWrapper(
    private val handler: BaseAdLoadHandler,
    private val callback: AdLoadInterceptor.ChainCallback
) : AdDataParser.AdLoadCallback {

    override fun onResponse(adResponse: AdResponse) {
        // Once timed out, the timeout task has already reported or handled the outcome, so this
        // result is ignored.
        if (handler.timedOut) return
        handler.timeoutTask?.let { TaskExecutor.removeCallbacks2(it) }
        callback.onResponse(adResponse)
    }

    override fun onError(e: AdException) {
        if (handler.timedOut) return
        handler.timeoutTask?.let { TaskExecutor.removeCallbacks2(it) }
        callback.onError(e)
    }
}
