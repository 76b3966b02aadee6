package app.common.view

import app.search.model.ResultType

/**
 * 一次搜索请求的上下文。
 */
data class SearchRequestContext(
    val keyword: String,
    val generation: Int,
    val resultType: ResultType,
)
