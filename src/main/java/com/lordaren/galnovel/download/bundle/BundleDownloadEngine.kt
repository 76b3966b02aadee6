/*
 * Connects bundle downloads to the generic DownloadEngine by supplying BundleDownloadClient for
 * fetching, a lazily created BundleDownloadCache for lookups, and the configured limit on
 * concurrent bundle tasks. downloadBundle adds the callbacks before it calls download, so they are
 * registered before the download runs.
 */
package com.lordaren.galnovel.download.bundle

import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.download.DownloadCache
import com.lordaren.galnovel.download.DownloadClient
import com.lordaren.galnovel.download.DownloadEngine
import com.lordaren.galnovel.download.DownloadTask

class BundleDownloadEngine : DownloadEngine<BundleDownloadInfo, BundleDownloadTask>() {
    /**
     * No-op defaults, so callers override only the events they need.
     */
    abstract class BundleDownloadCallback : DownloadTask.Callback<BundleDownloadInfo> {
        override fun onSuccess(info: BundleDownloadInfo) {}
        override fun onError(errorCode: Int) {}
        override fun onProgress(pro: Int, total: Int) {}
        override fun onStart() {}
    }

    override fun createDownloadClient(
        task: BundleDownloadTask,
        finishListener: DownloadClient.OnFinishListener
    ): DownloadClient<BundleDownloadInfo, BundleDownloadTask> {
        return BundleDownloadClient(task, finishListener)
    }

    override fun getCacheInfo(task: BundleDownloadTask): BundleDownloadInfo? {
        // The cache is checked only when checkCache is set, and null is returned otherwise.
        return if (task.checkCache) {
            downloadCache.getCache(task.bundleId)
        } else null
    }

    /**
     * Created on first use, and Kotlin's default lazy initialization is synchronized.
     */
    private val downloadCache: DownloadCache<BundleDownloadInfo?> by lazy { BundleDownloadCache() }

    fun downloadBundle(
        task: BundleDownloadTask,
        callbacks: List<BundleDownloadCallback>?
    ): BundleDownloadTask? {
        if (callbacks != null) {
            for (callback in callbacks) {
                task.addCallback(callback)
            }
        }
        return download(task)
    }

    override fun getMaxMumOfDownloadingTask(): Int {
        return GalnoVelEngine.getInstance().config.GALNOVEL_MAX_NUM_OF_BUNDLE_DOWNLOADING_TASK
    }
}
