/*
 * Creates players for a source URL and preloads videos, both tagged with a play sequence string;
 * createPlayer may return null.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

/**
 * 视频播放服务
 */
@Keep2
interface IMediaPlayService {
    fun createPlayer(sourceUrl: String, playSeq: String): IMediaPlayerProxy?

    fun preloadVideo(videoUrl: String, playSeq: String)
}
