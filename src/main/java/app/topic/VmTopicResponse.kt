package app.topic

/**
 * 话题详情 API 响应
 */
data class VmTopicResponse(
    val topicInfo: VmTopicInfo = VmTopicInfo(),
    val songList: List<VmTopicSongItem> = emptyList(),
    val hasMore: Boolean = false,
)
