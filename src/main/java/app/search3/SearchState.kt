/*
 * Page state holding the search keyword and an empty-result message.
 */
package app.search3

import core.BaseState

class SearchState : BaseState() {
    var keyword: String = ""
    var emptyText: String = "暂无搜索结果"
        private set
}
