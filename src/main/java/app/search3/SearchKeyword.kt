package app.search3

/**
 * 搜索关键词（热词/历史词点击事件的参数）
 */
class SearchKeyword(val keyword: String)
