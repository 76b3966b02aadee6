/*
 * Runs submitted work on one background handler thread made by TaskExecutor and started lazily.
 * postBlock and post each start the thread and build a Handler on its looper the first time the
 * handler is null, then queue the work wrapped by SafeJob.Factory.create. If starting fails, the
 * error is logged and the work is not queued.
 */
package com.norratra.ad.thread

import android.os.Handler
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.log3.CoreLog

internal class AsyncWorker {
    private val thread: IHandlerThread =
        TaskExecutor.createHandlerThread("AsyncWorker")
    @Volatile
    private var started = false
    /**
     * Null until a post manages to start the thread, and null again after quit; while it is null,
     * posted work is not queued.
     */
    private var handler: Handler? = null

    fun postBlock(block: () -> Unit) {
        // Locking on the worker keeps two concurrent first posts from both starting the thread.
        synchronized(this@AsyncWorker) {
            if (handler == null) {
                try {
                    thread.start()
                    handler = Handler(
                        thread.looper
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        "AsyncPollingWorker",
                        "init error",
                        e
                    )
                }
            }
        }
        // If thread startup failed, the handler is still null here, so the block is skipped
        // without error.
        handler?.post {
            SafeJob.Factory.create({
                block()
            }, true).run()
        }
    }

    /** True once [quit] has run (the owner then replaces this worker). */
    val isStarted: Boolean
        get() = started

    /** Marks the worker started, quits its thread and drops its handler. */
    fun quit() {
        started = true
        thread.quit()
        handler = null
    }

    /**
     * Works like postBlock but takes a Runnable and hands it straight to SafeJob.Factory.create.
     */
    fun post(runnable: Runnable) {
        synchronized(this@AsyncWorker) {
            if (handler == null) {
                try {
                    thread.start()
                    handler = Handler(
                        thread.looper
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        "AsyncPollingWorker",
                        "init error",
                        e
                    )
                }
            }
        }
        handler?.post {
            SafeJob.Factory.create(runnable, true).run()
        }
    }
}
