package app.ranking

import app.homepage.RankingItem
import app.ui.base.CacheRecommendReceiver

internal class RankingSectionModel : CacheRecommendReceiver() {
    /**
     * Starts empty, never null. It is a read-only List, so assign a new list to change it.
     */
    var items: List<RankingItem> = emptyList()
    var onSelect: ((RankingItem) -> Unit)? = null
}
