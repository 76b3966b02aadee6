/*
 * Adds a new FeedCardView child to a page scope, configured by init.
 */
package app.ranking

import app.ui.base.PageScope

internal fun PageScope<*, *>.addBackgroundView(
    init: FeedCardView.() -> Unit
) {
    addChild(FeedCardView(), init)
}
