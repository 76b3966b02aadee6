package com.norratra.ad.cachecallback

import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener

/**
 * Download listener handed to the video cache proxy by a view that only plays the proxy url: it
 * takes no action on the cache download's events.
 */
class CacheCallback : DownloadListener {
    override fun onConnecting() {}

    override fun onConnected(total: Long, isRangeSupport: Boolean, pcdnEnable: Boolean) {}

    override fun onPartialDownloadCompleted(finished: Long, index: Int, total: Long) {}

    override fun onCompleted() {}

    override fun onFailed(error: DownloadError) {}

    override fun onCanceled() {}
}
