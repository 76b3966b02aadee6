package com.norratra.ad.download4

import java.io.File

/**
 * One download request: the target file (dir + fileName), the source url and how to fetch it.
 * Built by ImageLoader's create*Request helpers and directly by the asset, splash and VL loaders;
 * read by the download strategies.
 *
 * partial/preDownload mark a part pre-download: only the first part of a video, sized by
 * partPreDownloadMs out of videoDuration (at least minPartialDownloadSize bytes), is fetched
 * ahead of play.
 */
class DownloadInfo3(
    @JvmField val dir: File,
    @JvmField val fileName: String,
    @JvmField val url: String,
    @JvmField val partial: Boolean,
    @JvmField var offset: Long,
    @JvmField val minPartialDownloadSize: Long,
    @JvmField val videoDuration: Long,
    @JvmField val partPreDownloadMs: Long,
    @JvmField val preDownload: Boolean,
    @JvmField val entryPosId: String?,
    @JvmField val minInitialPlaybackData: Long,
    @JvmField val downloadType: Int,
    @JvmField val videoSectionTime: Int,
    @JvmField val useProxy: Boolean,
    @JvmField val useSingleTask: Boolean,
    @JvmField val multiNetworkEnable: Int,
    @JvmField val startTime: Long
) {
    /**
     * The key the request is registered under in ImageLoader; the url unless a caller sets
     * another one (every direct caller of ImageLoader.download passes the url as the tag).
     */
    @JvmField
    var tag: String = url

    /**
     * Saved thread ranges are stored under the tag this key makes, so it is the request's tag.
     */
    fun getCacheKey(): String = tag

    fun getMinPartialDownloadSize(): Long = minPartialDownloadSize

    /**
     * Share of the file fetched by a part pre-download: partPreDownloadMs out of videoDuration.
     * 0 (no split) for a whole download or an unknown duration.
     */
    @JvmField
    val partialRatio: Double =
        if (partial && preDownload && videoDuration > 0L && partPreDownloadMs > 0L) {
            partPreDownloadMs.toDouble() / videoDuration
        } else {
            0.0
        }
}
