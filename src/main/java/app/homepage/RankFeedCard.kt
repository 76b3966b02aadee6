package app.homepage

// ===== 首页通用屏数据模型 =====
/**
 * 排行榜发现卡片数据模型
 */
data class RankFeedCard(
    val title: String = "",
    val jumpType: Int = 0,
    val jumpActionList: List<JumpAction2>? = null,
    val songs: List<SongInfo2>? = null
)
