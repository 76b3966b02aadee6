package com.norratra.ad.download4

/**
 * A [DownloadListener] for callers that only want the outcome (partial part, completed, failed,
 * canceled): the connecting and connected callbacks also do nothing unless overridden.
 */
interface DownloadListener3 : DownloadListener {
    override fun onConnecting() {}

    override fun onConnected(total: Long, isRangeSupport: Boolean, pcdnEnable: Boolean) {}
}
