package app.homepage

// 按钮项
 data class KingItem(
    val id: String,
    val iconUrl: String?,
    val iconType: String?,
    val title: String,
    val jumpType: String,
    val jumpUrl: String,
    val extInfo: Map<String, Any?>?
)
