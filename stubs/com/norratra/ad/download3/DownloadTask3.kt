// Stand-in for the ad SDK's download task (not rebuilt: no ad media is delivered here).
package com.norratra.ad.download3

import com.norratra.ad.download.DownloadThreadInfoDao
import com.norratra.ad.download4.DownloadConfig
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadInfo2
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.downloader.Downloader

/**
 * Never downloads: start() fails the task at once through the caller's onFailed (and every
 * waiting listener's), then hands its key back to the owner.
 */
class DownloadTask3(
    @JvmField val request: DownloadInfo3,
    @JvmField val threadInfoDao: DownloadThreadInfoDao,
    @JvmField val key: String,
    @JvmField val config: DownloadConfig,
    @JvmField val owner: Downloader.Listener,
    @JvmField val callback: DownloadListener2?
) : Downloader {

    @Volatile
    @JvmField
    var waiter: DownloadWaiter? = null

    /**
     * Filled in on connect by the real engine; stays null here.
     */
    @JvmField
    var info: DownloadInfo2? = null

    fun start() {
        val error = DownloadError(999, "download engine not available")
        val current = waiter
        if (current != null) {
            current.listeners.forEach { it.onFailed(error) }
        } else {
            callback?.onFailed(error)
        }
        owner.removeTask(key)
    }

    fun resume() {
    }

    fun setPriority(priority: Int) {
    }

    fun getDownloadedBytes(): Long = 0L

    override fun cancel() {
    }

    override fun isStarted(): Boolean = false

    override fun isPartialDownload(): Boolean = request.partial
}
