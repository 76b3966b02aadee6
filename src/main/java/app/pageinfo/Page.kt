package app.pageinfo

/**
 * 页面标识
 */
internal data class Page(
    /**
     * 页面标识
     */
    val id: Int,
    /**
     * 页面名字
     */
    val name: String,
)
