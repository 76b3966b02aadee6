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
    val jump_action_list: List<JumpAction2>?,
    val ext_info: Map<String, Any>?,
    val cover_text: CoverText?,
    val songs: List<SongInfo>?,
    val template_info: List<TemplateInfo2>?,
    val rank_type: String?,
    val rank_sort: Int?,
    val rank_delta: String?,
    val icon_type: String?,
    val users: List<AuthorInfo>?,
    val card_type: Int,
    val activity_list: List<ActivityFeedCard>?,
    val rank_list: List<RankFeedCard>?,
    val mv_list: List<MvInfo>?
)
