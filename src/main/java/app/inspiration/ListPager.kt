/*
 * Holds the paging state for a list of RankingItem: items and hasMore go through the scope's
 * observable delegates, while the page key, cursor, token, error text, flag and callback are plain
 * fields.
 */
package app.inspiration

import com.tencent.kuikly.core.base.PagerScope
import com.tencent.kuikly.core.reactive.collection.ObservableList

import com.tencent.kuikly.core.base.BaseObject
import d51.c1_2
import app.homepage.RankingItem
import reactive.ObservableMode
import app.observable.observable
import app.observable.observableList
import kg.footer.refresh.FooterRefreshView

class ListPager(private val scope: PagerScope) : BaseObject() {
    val items: ObservableList<RankingItem> by scope.observableList<RankingItem>(ObservableMode.default())
    /**
     * Starts true, before any page has loaded.
     */
    var hasMore: Boolean by scope.observable(ObservableMode.default(), true)
    var pageKey: String = "1"
    var cursor: String = ""
    var initialized: Boolean = false
    var lastError: String = ""
    var loadCallback: c1_2<FooterRefreshView>? = null
    var pageToken: String = ""
}
