/*
 * Holds ranking items, empty by default, plus an optional selection callback.
 */
package app.ranking

import app.homepage.RankingItem
import base.BaseState

class RankingSectionModel : BaseState() {
    var items: List<RankingItem> = emptyList()
    var onSelect: ((RankingItem) -> Unit)? = null
}
