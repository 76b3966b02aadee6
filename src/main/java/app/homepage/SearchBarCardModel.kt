package app.homepage

/**
 * 搜索栏卡片
 */
data class SearchBarCardModel(
    override val cardType: String = "searchbar",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val hotSearchWords: List<String> = emptyList()
) : CardModel()
