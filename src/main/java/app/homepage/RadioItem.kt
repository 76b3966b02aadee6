package app.homepage

/**
 * 电台数据项
 */
data class RadioItem(
    val radioId: String,
    val title: String,
    val bgpic: String,
    val cardList: List<EditorPickItem>,
    val nextPage: String?,
    val sceneArgs: String?
)
