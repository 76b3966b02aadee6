package app.homepage

/**
 * 封面卡片
 */
data class CoverCardModel(
    override val cardType: String = "",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val coverItems: List<CoverItem> = emptyList()
) : CardModel()
