// Stand-in for the ad SDK's download task (not rebuilt: no ad media is delivered here).
package com.norratra.ad.download3

import com.norratra.ad.download.DownloadThreadInfoDao
import com.norratra.ad.download4.DownloadConfig
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadInfo2
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.downloader.Downloadable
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
) : Downloader, Downloadable.DownloadCallback {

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

    // The range tasks (DownloadTask2) report to their owner through the members below; no range
    // task is ever started here, so they only keep the state codes the tasks use (104 running,
    // 105 complete, 106 paused, 107 canceled, 108 failed) and tell the listeners.

    @Volatile
    @JvmField
    var status: Int = 0

    @JvmField
    var lastError: DownloadError? = null

    private fun isEnded(): Boolean = status == 105 || status == 106 || status == 107 || status == 108

    fun canPause(): Boolean = !isEnded()

    fun canCancel(): Boolean = status != 105 && status != 107

    fun canFail(): Boolean = !isEnded()

    /** No range task runs here, so there is no transfer to stop. */
    fun stopTransfer() {
    }

    private fun listeners(): List<DownloadListener2> =
        waiter?.listeners ?: listOfNotNull(callback)

    /** Tells the listeners the end state the status holds. */
    fun notifyStateChanged() {
        when (status) {
            105 -> listeners().forEach { it.onCompleted() }
            106 -> listeners().forEach { it.onPaused() }
            107 -> listeners().forEach { it.onCanceled() }
            108 -> {
                val error = lastError ?: DownloadError(999, "download failed")
                listeners().forEach { it.onFailed(error) }
            }
        }
    }

    /** Hands the key back to the owner, which drops the task. */
    fun destroy() {
        owner.removeTask(key)
    }

    private fun percent(done: Long, total: Long): Int = if (total > 0L) (done * 100 / total).toInt() else 0

    override fun onDownloadProgress(downloaded: Long, total: Long) {
        listeners().forEach { it.onProgress(downloaded, total, percent(downloaded, total)) }
    }

    override fun onPartialComplete(end: Long) {
        val total = info?.totalBytes ?: 0L
        listeners().forEach { it.onPartialDownloadCompleted(end + 1, percent(end + 1, total), total) }
    }

    override fun onComplete() {
        if (status == 105) {
            return
        }
        status = 105
        notifyStateChanged()
        destroy()
    }
}
