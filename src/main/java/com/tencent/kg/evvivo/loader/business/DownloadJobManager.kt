/*
 * Runs download jobs one at a time on EvvivoLoader's executor and queues any job added while one
 * is running. A running job must call endDownloadJob when it finishes, which clears the busy flag
 * and starts the head of the queue; without that call the queue stalls. High-priority jobs go to
 * the front of the queue, adjustDownloadList moves named high-priority jobs to the back, and
 * wifi-only jobs are requeued at the end while wifi is off.
 */
package com.tencent.kg.evvivo.loader.business

import com.tencent.kg.hippy.loader.EvvivoLoader
import com.tencent.kg.hippy.loader.util.DeviceUtil
import com.tencent.kg.evvivo.loader.util.LogUtil

/**
 * 下载队列管理
 */
object DownloadJobManager {
    private const val TAG = "DownloadJobManager"
    private var isDownloading = false
    private val downloadJobList = arrayListOf<DownJob>()

    private fun beginDownloadJob(downJob: DownJob) {
        synchronized(this) {
            LogUtil.i(TAG, "beginDownloadJob name=" + downJob.name)
            // With wifi off, the last queued job that is not wifi-only is started in its place,
            // recursively, and this job goes to the end of the queue; if no such job exists,
            // nothing runs until the next add or begin call.
            if (downJob.wifiOnly && !DeviceUtil.isWifiConnect(EvvivoLoader.context)) {
                downloadJobList.lastOrNull { !it.wifiOnly }?.let {
                    downloadJobList.remove(it)
                    beginDownloadJob(it)
                }
                downloadJobList.add(downJob)
                return
            }
        }
        // Every caller already holds the lock on this object, so this flag update is still
        // guarded.
        isDownloading = true
        EvvivoLoader.executorService.execute {
            downJob.job.invoke()
        }
    }

    fun addDownloadJob(job: () -> Unit) {
        synchronized(this) {
            DownJob(job).apply {
                if (isDownloading) {
                    downloadJobList.add(this)
                } else {
                    beginDownloadJob(this)
                }
            }
        }
    }

    fun addDownloadJob(wifiOnly: Boolean, job: () -> Unit) {
        synchronized(this) {
            DownJob(job).apply {
                this.wifiOnly = wifiOnly
                if (isDownloading) {
                    downloadJobList.add(this)
                } else {
                    beginDownloadJob(this)
                }
            }
        }
    }

    /**
     * Starts the head of the queue when nothing is running, and does nothing when idle with an
     * empty queue.
     */
    fun beginDownloadJob() {
        synchronized(this) {
            if (!isDownloading) {
                try {
                    if (downloadJobList.isNotEmpty()) beginDownloadJob(downloadJobList.first().apply {
                        downloadJobList.remove(this)
                    })
                } catch (e: Exception) {
                    LogUtil.i(TAG, "下载队列为空")
                }
            }
        }
    }

    fun addHighPriorityDownloadJob(name: String, wifiOnly: Boolean, job: () -> Unit) {
        synchronized(this) {
            DownJob(job).apply {
                priority = DownPriority.HIGH
                this.wifiOnly = wifiOnly
                this.name = name
                if (isDownloading) {
                    // Inserted at index 0, so the newest high-priority job runs before earlier
                    // ones.
                    downloadJobList.add(0, this)
                } else {
                    beginDownloadJob(this)
                }
            }
        }
    }

    /**
     * Matching jobs keep their relative order at the back: queue [H:a, N, H:b] with names [a]
     * becomes [N, H:b, H:a].
     */
    fun adjustDownloadList(nameList: ArrayList<String>) {
        LogUtil.i(TAG, "adjustDownloadList")
        synchronized(this) {
            val res = arrayListOf<DownJob>()
            // 把命中名单的高优先级任务移到队尾
            val iter = downloadJobList.iterator()
            while (iter.hasNext()) {
                val job = iter.next()
                if (job.priority == DownPriority.HIGH && nameList.contains(job.name)) {
                    iter.remove()
                    res.add(job)
                }
            }
            downloadJobList.addAll(res)
            LogUtil.i(TAG, "adjustDownloadList res=${downloadJobList.map { it.name }}")
        }
    }

    fun endDownloadJob() {
        synchronized(this) {
            LogUtil.i(TAG, "endDownloadJob")
            isDownloading = false
            if (downloadJobList.isNotEmpty()) {
                beginDownloadJob(downloadJobList.first().apply {
                    downloadJobList.remove(this)
                })
            }
        }
    }


    /**
     * As a data class, its equality compares only the job lambda, and the remove calls above match
     * on that.
     */
    data class DownJob(val job: () -> Unit) {
        var wifiOnly: Boolean = false
        var priority: DownPriority = DownPriority.NORMAL
        var maxSpeed = -1
        var name: String = ""
    }

    enum class DownPriority {
        NORMAL, HIGH
    }
}
