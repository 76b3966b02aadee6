package com.norratra.ad.download4

/**
 * Progress of one download, from start to its end state (completed, failed, canceled or
 * paused).
 */
interface DownloadListener2 {
    fun onStarted()

    fun onConnecting()

    /**
     * total is the length to fetch; pcdnEnable tells a P2P/PCDN source served it.
     */
    fun onConnected(total: Long, isRangeSupport: Boolean, pcdnEnable: Boolean)

    fun onProgress(finished: Long, total: Long, progress: Int)

    /**
     * One part of a partial download finished.
     */
    fun onPartialDownloadCompleted(finished: Long, index: Int, total: Long)

    fun onCompleted()

    fun onFailed(error: DownloadError)

    fun onPaused()

    fun onCanceled()
}
