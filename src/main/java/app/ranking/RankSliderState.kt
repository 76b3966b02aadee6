/*
 * Holds a column width and a list of rank items, starting at 0 and empty.
 */
package app.ranking

import d51.b0_2
import app.homepage.FeedRankItem

class RankSliderState : b0_2() {
    var colWidth = 0f
    var rankItems = emptyList<FeedRankItem>()
}
