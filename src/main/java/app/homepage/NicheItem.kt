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
    val card_list: List<CardItem>,
    val jump_action_list: List<JumpAction2>?,
    val ext_info: Map<String, Any>?,
    val ui_ctrl: Int,
    val search_result: SearchResult?,  // 搜索结果
    val subrank_list: List<SubRankItem>?,  // 子榜单列表
    val subrank_style: String?,  // 子榜单样式类型
)
