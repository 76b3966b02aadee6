package app.homepage

/**
 * Feed 流中排行榜项数据模型。
 *
 * @property title     列表标题
 * @property jumpType  跳转类型
 * @property jumpUrl   跳转链接
 * @property rankingList 排行榜数据
 */
data class TunedFeedRankItem(
    val title: String,
    val jumpType: Int,
    val jumpUrl: String,
    val rankingList: RankingList
)
