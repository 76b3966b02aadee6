/*
 * Entry point for running suspend work on the worker threads. Each call tags its coroutine with a
 * thread id, and that id determines which worker runs it. Ids come either from a round-robin
 * counter or from the least busy worker. release cancels the shared scope.
 */
package com.tencent.vectorlayout.vnutil.dispatcher

import android.os.Looper
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 0x6f)
object VLMultiDomManager {

    init {
        SdkLoadIndicator_111.trigger()
    }

    private const val VL_DOM_MAX_THREAD_THRESHOLD = 3


    val domMaxThreadThreshold: Int get() = VL_DOM_MAX_THREAD_THRESHOLD

    private val INC_ID = AtomicInteger(0)

    /**
     * SupervisorJob stops one failed child from cancelling the scope or its other coroutines.
     */
    val domScope = CoroutineScope(VLDomDispatcher + SupervisorJob())

    fun executeInDom(
        threadId: Int,
        task: suspend () -> Unit
    ): Job = domScope.launch(VLDomCoroutineThread(threadId)) {
        // The failure is logged and swallowed, so the returned Job completes normally.
        try {
            task()
        } catch (e: Throwable) {
            VLLogger.e("VLMultiDomManager", e.message)
        }
    }

    /**
     * Unlike executeInDom, exceptions are not caught and surface on await.
     */
    fun <T> executeInDomAsync(
        threadId: Int,
        task: suspend () -> T
    ): Deferred<T> = domScope.async(VLDomCoroutineThread(threadId)) {
        task()
    }

    fun getLooperByThreadId(threadId: Int): Looper? = VLDomDispatcher.getLooperById(threadId)

    /**
     * Hands out 0, 1, 2, 0, ... in turn.
     */
    fun getThreadContextId() = abs(INC_ID.getAndIncrement()) % VL_DOM_MAX_THREAD_THRESHOLD

    fun getThreadContextByIdleWorker() = VLDomDispatcher.getIdleWorkerId()

    fun release() {
        domScope.cancel()
    }
}
