package app.homepage

/**
 * 卡片数据项
 */
data class CardItem(
    val id: Int,
    val title: String,
    val subtitle: String,
    val content: String,
    val coverpic: String,
    val bgpic: String,
    val style: Int,
    val jumpActionList: List<JumpAction2>?,
    val extInfo: Map<String, Any?>?,
    val coverText: CoverText?,
    val songs: List<SongInfo2>?,
    val templateInfo: List<TemplateInfo>?,
    val rankType: String?,
    val rankSort: Int?,
    val rankDelta: String?,
    val iconType: String?,
    val users: List<AuthorInfo2>?,
    val cardType: Int,
    val activityList: List<ActivityFeedCard>?,
    val rankList: List<RankFeedCard>?,
    val mvList: List<MvInfo>?
)
