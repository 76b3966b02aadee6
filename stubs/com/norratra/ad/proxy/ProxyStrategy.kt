// Stand-in for the ad SDK's video cache proxy strategy (not rebuilt: no ad media is delivered here).
package com.norratra.ad.proxy

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Chooses how a video url is cached for play: the simple scheme (the downloader's cached file or
 * the original url) or the old scheme (a local socket proxy server forwarding the download). The
 * socket proxy server is not rebuilt here, so the simple scheme is always chosen.
 */
object ProxyStrategy {

    /** True when the video goes through the simple scheme (no local socket proxy). */
    @JvmStatic
    fun isSimpleScheme(url: String, posId: String?, adInfo: AdInfo?): Boolean = true

    /** True when the video goes through the local socket proxy (the old scheme). */
    @JvmStatic
    fun shouldUseProxy(url: String, posId: String?, adInfo: AdInfo?): Boolean = !isSimpleScheme(url, posId, adInfo)
}
