package app.homepage

/**
 * 分页加载更多的结果
 */
data class LoadMoreRankResult(
    val items: List<RankingItem>,
    val hasMore: Boolean,
    val nextPage: String,
    val sceneArgs: String?
)
