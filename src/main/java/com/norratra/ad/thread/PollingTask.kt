/*
 * Repeats a runnable at a fixed interval on its own handler thread. The init block starts the
 * thread, wraps the runnable with the safeMode flag and builds a Handler that runs the job on each
 * token message and then re-sends that message. startPolling sends the first message. quitWorker
 * sets stopped, quits the thread and clears the handler, which ends the chain.
 */
package com.norratra.ad.thread

import android.os.Handler
import android.os.Message
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.log3.CoreLog

class PollingTask(
    runnable: Runnable,
    private val intervalMillis: Long,
    safeMode: Boolean,
    private val tag: String
) {
    // Message id unique to this worker
    private val token = System.identityHashCode(this@PollingTask)
    private val task: SafeJob<Any>
    private val thread: IHandlerThread
    @Volatile
    private var stopped = false

    private var handler: Handler? = null

    init {
        thread =
            TaskExecutor.createHandlerThread("AsyncPollingWorker-$tag-$token")
        task = SafeJob.Factory.create(runnable, safeMode)
        try {
            thread.start()
            handler = object : Handler(
                thread.looper
            ) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Messages with any other what value are ignored.
                    if (msg.what == token) {
                        // This check makes a token message that was already queued when quitWorker
                        // ran do nothing.
                        if (stopped) return
                        task.run()
                        // The next run is queued only after this one finishes, so a 200 ms job
                        // with a 1000 ms interval repeats about every 1200 ms.
                        handler?.sendEmptyMessageDelayed(
                            token,
                            intervalMillis
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            CoreLog.logException(
                "AsyncPollingWorker",
                "init error",
                e
            )
            // After a failed init, the handler is null, so startPolling sends nothing.
            quitWorker()
        }
    }

    internal fun startPolling(initDelayMills: Long?) {
        CoreLog.logInfo(
            "AsyncPollingWorker",
            "start polling worker:$tag-$token, initDelayMills:$initDelayMills"
        )
        // A null initial delay uses the interval; for example, null with a 5000 ms interval waits
        // 5000 ms, while zero or a negative value fires at once.
        val delay = initDelayMills ?: intervalMillis
        if (delay <= 0) {
            handler?.sendEmptyMessage(token)
        } else {
            handler?.sendEmptyMessageDelayed(
                token,
                delay
            )
        }
    }

    fun quitWorker() {
        try {
            stopped = true
            thread.quit()
            handler = null
            CoreLog.logInfo(
                "AsyncPollingWorker",
                "quit polling worker:${System.identityHashCode(
                    this@PollingTask
                )}"
            )
        } catch (e: Throwable) {
            CoreLog.logException(
                "AsyncPollingWorker",
                "quit error. ${System.identityHashCode(this@PollingTask)}",
                e
            )
        }
    }
}
