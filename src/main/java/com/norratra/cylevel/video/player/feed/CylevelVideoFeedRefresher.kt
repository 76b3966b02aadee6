/*
 * Fetches fresh details for a single video id and picks a play source from them. Blocks the
 * calling thread until the first response arrives. A non-success response or any thrown error is
 * logged and turned into null.
 */
package com.norratra.cylevel.video.player.feed

import com.norratra.cylevel.video.player.VideoDebugLogger
import model2.TypedEntry

internal object CylevelVideoFeedRefresher {

    // Prefers a play source whose URL differs from the one currently in use.
    fun refreshPlaySource(videoId: Long, currentUrl: String?): TypedEntry? {
        // Rejects invalid ids before any request is made.
        if (videoId <= 0L) return null
        return runCatching {
            val response = CylevelVideoFeedProtocol.getVideoDetails(
                videoIds = listOf(videoId),
                options = CylevelVideoDetailOptions(1, 1, 1, 1)
            ).toBlocking().first()
            if (response?.isSuccess() == true) {
                val playSources = response.data
                    ?.items()
                    ?.map(CylevelVideoFeedConverter::pickPlaySource)
                    .orEmpty()
                    .filterNotNull()
                // For example, sources [A, B] with current A give B. With only [A], A is returned
                // again, so the caller may get back the same URL.
                playSources.firstOrNull { it.key != currentUrl } ?: playSources.firstOrNull()
            } else {
                VideoDebugLogger.logInfo(
                    "feed.refresh.failed",
                    "id=$videoId, status=${response?.status}, code=${response?.errcode}, msg=${response?.errmsg}"
                )
                null
            }
        }.getOrElse { throwable ->
            VideoDebugLogger.logError(
                "feed.refresh.failed",
                "id=$videoId, reason=${throwable.message}",
                throwable
            )
            null
        }
    }
}
