package com.lordaren.galnovel.download

import java.util.LinkedList
import java.util.concurrent.Executors

/**
 * Queues download tasks and runs at most getMaxMumOfDownloadingTask of them at once, each on a
 * thread of its own. A task whose result is already cached (getCacheInfo) succeeds at once without
 * a download.
 */
abstract class DownloadEngine<Info : DownloadInfo, Task : DownloadTask<Info>> {
    private val waiting = LinkedList<Task>()
    private var running = 0
    private val executor = Executors.newCachedThreadPool()

    abstract fun createDownloadClient(task: Task, finishListener: DownloadClient.OnFinishListener): DownloadClient<Info, Task>

    abstract fun getCacheInfo(task: Task): Info?

    abstract fun getMaxMumOfDownloadingTask(): Int

    private val finishListener = object : DownloadClient.OnFinishListener {
        override fun onFinish(task: DownloadTask<*>) {
            synchronized(waiting) {
                running--
            }
            startNext()
        }
    }

    /**
     * Returns the task, answered from the cache or queued.
     */
    fun download(task: Task): Task? {
        val cached = getCacheInfo(task)
        if (cached != null) {
            task.updateInfo(cached)
            task.state.set(DownloadTask.STATE_LOAD_FROM_CACHE)
            task.callSuccess()
            return task
        }
        synchronized(waiting) {
            task.state.set(DownloadTask.STATE_QUEUEING)
            waiting.add(task)
        }
        startNext()
        return task
    }

    private fun startNext() {
        val next: Task
        synchronized(waiting) {
            if (running >= getMaxMumOfDownloadingTask() || waiting.isEmpty()) {
                return
            }
            next = waiting.removeFirst()
            running++
        }
        val client = createDownloadClient(next, finishListener)
        executor.execute { client.download() }
    }
}
