package app.videoui

/**
 * 公共的视频详情
 */
data class VmCommonVideoItemUiModel(
    val coverUrl: String,
    val title: String,
    val authorName: String,
    val authorAvatarUrl: String,
    val likeCountText: String,
    val showMore: Boolean = true

)
