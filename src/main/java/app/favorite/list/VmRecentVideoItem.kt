/*
 * Wraps an existing video-page model with recent-play details and offers the same getters and
 * converters as the liked item. Both kinds can therefore feed the same list cell and video page.
 */
package app.favorite.list

import app.videoui.CommonVideoItemUiModel
import app.cylevel.video.VideoPageInitialVideo

data class RecentVideoItem(
    private val video: VideoPageInitialVideo,
    private val playPositionMs: Long,
    private val recentTime: Long,
    private val playCount: Int,
    private val playCountText: String?,
    private val scene: String,
) {
    fun getTitle(): String = video.title

    fun getVideoId(): String = video.videoId

    /**
     * Returns the wrapped model unchanged, so play position, recent time and scene are not passed
     * on.
     */
    fun toVideoInfo(): VideoPageInitialVideo = video

    /**
     * ifBlank swaps in firstFrameImg when coverUrl is empty or only whitespace.
     */
    fun toSummary(): CommonVideoItemUiModel {
        // Use the first frame when the video has no cover
        val cover = video.coverUrl.ifBlank { video.firstFrameImg }
        return CommonVideoItemUiModel(
            coverUrl = cover,
            title = video.title,
            authorName = video.authorName,
            authorAvatarUrl = video.authorAvatarUrl,
            likeCountText = video.likeCount,
        )
    }
}
