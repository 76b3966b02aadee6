package app.inspiration

import com.tencent.kuikly.core.base.PagerScope
import com.tencent.kuikly.core.reactive.collection.ObservableList

import app.bridge.BaseBridgeModule
import app.bridge.BitmapUtil
import app.homepage.RankingItem
import app.observable.ObservableMode
import app.observable.observable
import app.observable.observableList
import kg.footer.refresh.FooterRefreshView

class ListPager(private val scope: PagerScope) : BaseBridgeModule() {
    /**
     * These two are scope-observable delegates, so changes notify observers, unlike the plain
     * fields below.
     */
    val items: ObservableList<RankingItem> by scope.observableList<RankingItem>(ObservableMode.default())
    /**
     * Starts true before any page has been fetched.
     */
    var hasMore: Boolean by scope.observable(ObservableMode.default(), true)
    var pageKey: String = "1"
    var cursor: String = ""
    var initialized: Boolean = false
    var lastError: String = ""
    var loadCallback: BitmapUtil<FooterRefreshView>? = null
    var pageToken: String = ""
}
