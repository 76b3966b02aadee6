package app.homepage

/**
 * HomePage API的最外层响应结构
 * 包含状态码、错误信息和实际数据
 */
data class HomePageResponse(
    val status: Int,
    val errcode: Int,
    val errmsg: String,
    val data: HomePageData?
)
