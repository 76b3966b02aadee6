/*
 * Holds the searched keyword and a fixed text for empty results.
 */
package app.search3

import app.jalderel.core.BaseState

class SearchResultState : BaseState() {
    var keyword: String = ""
    val emptyText: String = "暂无搜索结果"
}
