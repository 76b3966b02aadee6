package app.topic

/**
 * 话题详情页的话题信息
 */
data class VmTopicInfo(
    val topicName: String = "",
    val playCount: String = "0",
    val workCount: String = "0",
    val shareTitle: String = "",
    val shareSubtitle: String = "",
    val backgroundImage: String = "",
    val shareUrl: String = "",
)
