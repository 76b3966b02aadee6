package app.homepage

/**
 * 活动流卡片
 * 显示活动标题、副标题和跳转操作
 */
data class ActivityFeedCard(
    val title: String = "",
    val subtitle: String = "",
    val coverpic: String = "",
    val jumpActionList: List<JumpAction2>? = null
)
