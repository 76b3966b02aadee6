/*
 * Per-row values SearchResultItem reads when it builds a search result; strings default to empty
 * and vip to false.
 */
package app.search3

import d51.b0_2

internal class SearchItemState : b0_2() {
    var vip: Boolean = false
    var keyword: String = ""
    var title: String = ""
    var avatarUrl: String = ""
    var nickname: String = ""
    var coverUrl: String = ""
    var playCount: String = ""
    var likeCount: String = ""
}
