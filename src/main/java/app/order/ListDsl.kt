/*
 * Adds a new OrderCardView as a child of any page scope, passing init to set it up.
 */
package app.order

import ui.PageScope

internal fun PageScope<*, *>.addList(init: OrderCardView.() -> kotlin.Unit) {
    attachChild(OrderCardView(), init)
}
