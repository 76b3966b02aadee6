package com.norratra.ad.download4

/**
 * A [DownloadListener2] that needs no start, progress or pause callbacks: those do nothing unless
 * overridden.
 */
interface DownloadListener : DownloadListener2 {
    override fun onStarted() {}

    override fun onProgress(finished: Long, total: Long, progress: Int) {}

    override fun onPaused() {}
}
