/*
 * Chooses the data source for the secondary video page: a paging source seeded with the initial
 * list when it has videos, otherwise the default provider. The inputs are logged first.
 */
package com.norratra.cylevel.video.player

import app.cylevel.video.VideoParams
import com.zaltatro.pulu.video.provider.IVideoListDataProvider

/**
 * 视频列表数据源工厂
 */
internal object VideoListProviderFactory {
    fun create(params: VideoParams): IVideoListDataProvider {
        val videoId = params.videoId
        val title = params.title
        val initialListCount = params.initialList?.getVideos()?.size ?: 0
        VideoDebugLogger.logDebug(
            "secondary.data.factory",
            "videoId=$videoId, title=$title, initialList=$initialListCount, hasExtras=${params.extras != null}"
        )

        // A list that is present but empty falls through to the default provider.
        val initialList = params.initialList?.takeIf { it.getVideos().isNotEmpty() }
        if (initialList != null) {
            return CylevelVideoPagingSource(initialList)
        }

        return VideoDataProviderFactory.createDataProvider()
    }
}
