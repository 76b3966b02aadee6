package com.norratra.cylevel.video.player

import android.content.Context

import com.zaltatro.pulu.video.provider.IVideoListDataProvider
import com.norratra.cylevel.video.player.api.VideoContinuationProvider

import app.cylevel.video.VideoPageContinuationRequest
import app.cylevel.video.VideoPageContinuationResult
import app.cylevel.video.VideoPageInitialVideo

/**
 * 默认的 Provider 实现，基于 DataProvider 构造下一批视频。
 */
internal class VideoContinuationImpl : VideoContinuationProvider {
    /**
     * Transient keeps the provider out of serialization. It is recreated on first use afterwards.
     */
    @Transient
    private var dataProvider: IVideoListDataProvider? = null

    private fun getDataProvider(): IVideoListDataProvider {
        var provider = dataProvider
        if (provider == null) {
            provider = VideoDataProviderFactory.createDataProvider()
            dataProvider = provider
        }
        return provider
    }

    override fun createContinuation(context: Context?, request: VideoPageContinuationRequest): VideoPageContinuationResult {
        val provider = getDataProvider()
        val result = provider.loadPages(
            context,
            request.getFrom(),
            request.getTo()
        )
        // A null list gives an empty batch. Items that are not CylevelVideoPageItem are dropped, so
        // a batch may be shorter than the source list while hasMore is passed through unchanged.
        val videos = result.videos
            .orEmpty()
            .mapNotNull { it as? CylevelVideoPageItem }
            .map { VideoContextUtils.toVideoInfo(it) }
        return VideoPageContinuationResult(
            ArrayList<VideoPageInitialVideo>(videos),
            result.hasMore()
        )
    }

}
