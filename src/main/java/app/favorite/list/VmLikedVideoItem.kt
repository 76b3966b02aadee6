/*
 * Holds one liked video's fields privately and exposes them only through three getters and two
 * converters. toVideoInfo builds the full model used to open the video page, and toSummary builds
 * the smaller model for a shared list cell.
 */
package app.favorite.list

import app.videoui.CommonVideoItemUiModel
import app.cylevel.video.VideoPageInitialVideo

/**
 * As a data class, two items are equal only when every constructor field matches, including
 * counts, liked state and play settings.
 */
data class LikedVideoItem(
    private val videoId: String,
    private val title: String,
    private val coverUrl: String,
    private val playUrl: String,
    private val mediaDuration: String,
    private val authorName: String,
    private val authorAvatarUrl: String,
    private val evleLioId: String,
    private val authorKugouId: Long,
    private val authorVenusId: String,
    private val isAiGenerated: Boolean,
    private val playCountText: String,
    private val likeCountText: String,
    private val commentCountText: String,
    private val commentCountRaw: Long?,
    private val isLiked: Boolean,
    private val userVideosStatus: Int,
    private val authorId: Long,
    private val algPath: String,
    private val playHash: String,
    private val playQuality: Int,
    private val playStreamId: Int,
) {
    fun getAlgPath(): String = algPath

    fun getTitle(): String = title

    fun getVideoId(): String = videoId

    /**
     * Copies the stored fields across by name. coverUrl is reused as firstFrameImg because the
     * item holds no separate first-frame image.
     */
    fun toVideoInfo(): VideoPageInitialVideo = VideoPageInitialVideo(
        videoId = videoId,
        title = title,
        coverUrl = coverUrl,
        playUrl = playUrl,
        mediaDuration = mediaDuration,
        firstFrameImg = coverUrl,
        authorName = authorName,
        evleLioId = evleLioId,
        authorKugouId = authorKugouId,
        authorVenusId = authorVenusId,
        authorAvatarUrl = authorAvatarUrl,
        isAiGenerated = isAiGenerated,
        likeCount = likeCountText,
        commentCount = commentCountText,
        commentCountRaw = commentCountRaw,
        isLiked = isLiked,
        userVideosStatus = userVideosStatus,
        authorId = authorId,
        algPath = algPath,
        playHash = playHash,
        playQuality = playQuality,
    )

    /**
     * Passes only the five fields the list cell takes. Likes go in as the preformatted text, not
     * as a number.
     */
    fun toSummary(): CommonVideoItemUiModel = CommonVideoItemUiModel(
        coverUrl = coverUrl,
        title = title,
        authorName = authorName,
        authorAvatarUrl = authorAvatarUrl,
        likeCountText = likeCountText,
    )
}
