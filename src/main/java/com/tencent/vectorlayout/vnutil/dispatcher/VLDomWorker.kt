/*
 * Runs queued tasks one after another on a single lazily started HandlerThread. Tasks are added to
 * a blocking queue, and a single runnable posted to the thread's handler drains that queue. The
 * queue size also serves as the load measure used for picking an idle worker.
 */
package com.tencent.vectorlayout.vnutil.dispatcher

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.LinkedBlockingQueue
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 0x6f)
open class VLDomWorker(private val workerId: Int) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * The thread is created and started only on first access to the handler.
     */
    private val thread by lazy { createThread() }
    internal val handler by lazy { Handler(thread.getLooper()) }
    private val taskImpl = VLDomTaskImpl()

    @SdkMark(code = 0x6f)
    class VLDomTaskImpl : Runnable {
        @Volatile
        internal var isRunning = false
        internal val taskQueue = LinkedBlockingQueue<Runnable>()

        // Keeps polling until the queue is empty, so tasks added during the drain run in the same
        // pass.
        private fun runInternal() {
            var task = taskQueue.poll()
            while (task != null) {
                task.run()
                task = taskQueue.poll()
            }
        }

        fun addTask(task: Runnable) {
            taskQueue.add(task)
        }

        override fun run() {
            isRunning = true
            runInternal()
            isRunning = false
        }
    }

    private fun createThread(): HandlerThread {
        return HandlerThread("VLDomThread-${workerId}").also { it.start() }
    }

    internal open fun executeTask(runnable: Runnable) {
        taskImpl.addTask(runnable)
        // Posts only when no drain is in progress; otherwise the running drain picks up the new
        // task.
        if (!taskImpl.isRunning) {
            handler.post(taskImpl)
        }
    }

    internal fun getTaskCount(): Int {
        return taskImpl.taskQueue.size
    }
}
