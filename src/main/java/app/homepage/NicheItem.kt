package app.homepage

/**
 * Niche 数据模型
 */
data class NicheItem(
    val id: Int,
    val title: String,
    val subtitle: String,
    val bgpic: String,
    val style: String,
    val cardList: List<CardItem>,
    val jumpActionList: List<JumpAction2>?,
    val extInfo: Map<String, Any?>?,
    val uiCtrl: Int,
    val searchResult: SearchResult?,  // 搜索结果
    val subrankList: List<SubRankItem>?,  // 子榜单列表
    val subrankStyle: String?,  // 子榜单样式类型
)
