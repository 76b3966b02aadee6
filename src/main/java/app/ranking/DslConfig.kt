/*
 * Lets any PageScope add a new PlaylistHeaderView as a child, configured by init through addChild.
 */
package app.ranking

import dsl.PageScope

internal fun PageScope<*, *>.configure(init: PlaylistHeaderView.() -> Unit) {
    val header = PlaylistHeaderView()
    addChild(header, init)
}
