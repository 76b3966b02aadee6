package app.homepage

/**
 * 电台列表卡片数据模型
 */
data class RadioListCardModel(
    override val cardType: String = "radiolist",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "", // 版本标识
    val radioItems: List<RadioItem> = emptyList()
) : CardModel()
