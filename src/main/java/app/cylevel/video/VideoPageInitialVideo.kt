package app.cylevel.video

import java.io.Serializable

/**
 * 视频页面初始视频数据（Serializable）。
 */
data class VideoPageInitialVideo(
    val videoId: String = "",
    val title: String = "",
    val coverUrl: String = "",
    val playUrl: String = "",
    val mediaDuration: String = "0",
    val firstFrameImg: String = "",
    val authorName: String = "",
    val evleLioId: String = "",
    val authorKugouId: Long = 0L,
    val authorVenusId: String = "",
    val authorAvatarUrl: String = "",
    val isAiGenerated: Boolean = false,
    val likeCount: String = "",
    val commentCount: String = "",
    val commentCountRaw: Long? = null,
    val isFollowed: Boolean = false,
    val isLiked: Boolean = false,
    val status: Int = 0,
    val userVideosStatus: Int = 0,
    val authorId: Long = 0L,
    val algPath: String = "",
    val playHash: String = "",
    val playQuality: Int = 0,
    val hasLufs: Int = 0,
    val mLufs: Int = 0,
    val isPregenerated: Boolean = false
) : Serializable
