// Stand-in for the ad SDK's video cache proxy server (not rebuilt: no ad media is delivered here).
package com.norratra.ad.videocache

import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.lang.ref.SoftReference

/**
 * Runs no local socket proxy: the original url is handed back for online play, and no cached
 * length is known.
 */
class VideoCacheProxyServer(
    private val url: String,
    private val listener: SoftReference<out DownloadListener2?>?,
    private val posId: String,
    private val playSeq: String?,
    private val isPreload: Boolean,
    private val adInfo: AdInfo?,
    private val videoCacheTimeout: Int
) : ProgressListener {

    fun initProxy() {
    }

    override fun getPlayableUrl(url: String): String {
        return url
    }

    override fun getCachedLength(): Long {
        return -1
    }

    override fun release() {
    }
}
