/*
 * Adds a new SingStatusCard as a child of any page scope, passing init to set it up.
 */
package app.order

import ui.PageScope

internal fun PageScope<*, *>.addSingCard(
    init: SingStatusCard.() -> kotlin.Unit,
) {
    attachChild(SingStatusCard(), init)
}
