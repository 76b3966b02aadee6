/*
 * Entry point for the video feed: shouldShowVideoPage always answers true, and createDataProvider
 * builds a CylevelVideoFeedDataProvider from the host bottom space and cold-start flag, then logs
 * that choice when debug logging is on.
 */
package com.norratra.cylevel.video.player

import com.zaltatro.pulu.video.provider.IVideoListDataProvider
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedDataProvider

object VideoDataProviderFactory {
    fun shouldShowVideoPage(): Boolean {
        VideoDebugLogger.logDebug("data.shouldShowVideoPage", "result=true")
        return true
    }

    fun createDataProvider(hostBottomSpacePx: Int = 0, enableColdStartCacheBootstrap: Boolean = false): IVideoListDataProvider {
        val provider = CylevelVideoFeedDataProvider(hostBottomSpacePx, enableColdStartCacheBootstrap)
        VideoDebugLogger.logDebug(
            "data.factory",
            "provider=${CylevelVideoFeedDataProvider::class.java.name}, hostBottomSpacePx=$hostBottomSpacePx",
        )
        return provider
    }
}
