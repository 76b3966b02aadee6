package app.cylevel.video

/**
 * 视频页详情 mvId 参数
 */
data class VideoByMvIdsRequest @JvmOverloads constructor(
    val targetMvId: Long,
    val videos: List<VideoSecondaryPageVideoRef>,
    val continuationStrategy: ContinuationStrategy,
    val shareSource: ShareSource,
    val biContext: VideoPageBiContext = VideoPageBiContext(),
    val noMoreToastText: String? = null,
    val openComment : Boolean = false,
)
