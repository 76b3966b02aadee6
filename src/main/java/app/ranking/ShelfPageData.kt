/*
 * Shelf page state: the shelf id, title and scene arguments, the pick list, paging flags, and
 * callbacks typed for a refresh footer and an a6_2 view.
 */
package app.ranking

import kg.footer.refresh.FooterRefreshView
import app.homepage.EditorPickItem
import d51.c1_2
import d51.s_2
import s51.d_2
import app.ui.layout.a6_2

class ShelfPageData : s_2() {
    var refreshCallback: c1_2<FooterRefreshView>? = null
    var loaded = false
    var loadMoreCallback: c1_2<a6_2>? = null
    var title: String by t51.b("")
    var shelfId: Int by t51.b(0)
    var sceneArgs: String? by t51.b(null)
    val items: d_2<EditorPickItem> by t51.c()
    var hasMore: Boolean by t51.b(true)
    /**
     * A plain field starting at "1", not delegated through t51 like the fields above.
     */
    var pageNumber: String = "1"
}
