/*
 * Adds a new SingerCardPage as a child of any page scope, passing init to set it up.
 */
package app.order

import ui.PageScope

internal fun PageScope<*, *>.addChild(
    init: SingerCardPage.() -> Unit,
) {
    attachChild(SingerCardPage(), init)
}
