package app.cylevel.video

/**
 * 单条视频引用（mvId + status）
 *
 * @property mvId 视频 id
 * @property status 状态
 */
data class VideoSecondaryPageVideoRef(
    val mvId: Long,
    val status: Int = 0,
)
