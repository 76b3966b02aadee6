package app.homepage

/**
 * 为你写了卡片。
 */
data class WriteForCardModel(
    override val cardType: String = "writefor",
    val title: String,
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val writeForItems: List<WriteForItem> = emptyList(),
    val sceneArgs: String? = null,
    /** 分组标签：1=已完结 */
    val tabGroup: Int = 0,
) : CardModel()
