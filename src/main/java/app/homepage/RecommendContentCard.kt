package app.homepage

/**
 * 推荐内容卡片数据类
 * 包含推荐歌曲列表的标签组
 */
data class RecommendContentCard(
    override val cardType: String = "recommendcontent",
    val title: String = "",  // 卡片标题
    val content: String = "",  // 卡片内容
    override val shelfId: Int = 0,  // Shelf ID
    val version: String = "",  // 版本号
    val recommendItemsByTag: List<RecommendListCard> = emptyList()  // 按标签组织的推荐歌曲列表
) : CardModel()
