package app.homepage

/**
 * 通用的首页数据类
 */
data class HomePageData(
    val shelfList: List<ShelfItem>,
    // 顶层 ext_info 字段
    val ext_info: Map<String, Any?>?
)
