/*
 * Holds one ranking row's item, position and favourite check; item is lateinit.
 */
package app.ranking

import app.homepage.RankingItem
import base.BaseState

class SongItemState : BaseState() {
    lateinit var item: RankingItem
    var index: Int = 0
    var favoriteChecker: (() -> Boolean)? = null
}
