/*
 * Holds an optional callback that takes a feed rank item and an integer.
 */
package app.ranking

import app.homepage.FeedRankItem
import base.BaseHolder

class ItemBuilderHolder : BaseHolder() {
    var builder: ((FeedRankItem, Int) -> Unit)? = null
}
