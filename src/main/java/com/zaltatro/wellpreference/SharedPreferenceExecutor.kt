/*
 * Runs preference work on a pool of at most two threads. execute runs tasks concurrently.
 * executeSerially runs them one at a time in submission order. The serial path goes through
 * SerialTaskQueue, which keeps at most one drain runnable submitted to the same pool, so serial
 * and concurrent tasks share the two threads.
 */
package com.zaltatro.wellpreference

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class SharedPreferenceExecutor {

    /**
     * Core and maximum size are both 2, so the unbounded queue holds extra work rather than adding
     * threads. allowCoreThreadTimeOut lets idle threads exit after 10 seconds.
     */
    private val executor = ThreadPoolExecutor(
        2, 2, 10, TimeUnit.SECONDS, LinkedBlockingQueue(), SharedPreferencesThreadFactory()
    ).apply {
        allowCoreThreadTimeOut(true)
    }
    private val serialQueue = SerialTaskQueue { executor.execute(it) }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun executeSerially(runnable: Runnable) {
        serialQueue.enqueue(runnable)
    }

    /**
     * 按加入顺序逐个执行任务，同一时间只提交一个任务给线程池。
     */
    private class SerialTaskQueue(
        private val executeFunction: (Runnable) -> Unit,
    ) {

        private val tasks = ArrayList<Runnable>()
        /**
         * One shared runnable. Each run removes and runs a single task, then decides whether to
         * resubmit itself.
         */
        private val runNextTask = Runnable { drainQueue(this) }
        /**
         * Guarded by the tasks lock. It is true from the first enqueue until a drain finds the
         * list empty.
         */
        private var isRunning = false

        companion object {
            private fun drainQueue(queue: SerialTaskQueue) {
                // The finally block reschedules even if a task throws, so later tasks still run.
                // Three queued tasks take three drain runs.
                try {
                    val r = synchronized(queue.tasks) {
                        if (queue.tasks.size > 0) queue.tasks.removeAt(0) else null
                    }
                    r?.run()
                } finally {
                    synchronized(queue.tasks) {
                        if (queue.tasks.isNotEmpty()) {
                            queue.scheduleNext()
                        } else {
                            queue.isRunning = false
                        }
                    }
                }
            }
        }

        fun enqueue(block: Runnable) {
            synchronized(tasks) {
                tasks.add(block)
                // Only an enqueue into an idle queue submits a drain. Later enqueues just append,
                // and the finally block picks them up.
                if (!isRunning) {
                    isRunning = true
                    scheduleNext()
                }
            }
        }

        private fun scheduleNext() {
            executeFunction(runNextTask)
        }
    }

    private class SharedPreferencesThreadFactory : ThreadFactory {

        override fun newThread(r: Runnable?): Thread {
            // Every pool thread gets this same name.
            return Thread(r, "KGSharedPreferences")
        }
    }
}
