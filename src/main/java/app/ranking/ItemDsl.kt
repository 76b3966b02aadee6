/*
 * Appends a new TunedHomeWfContainView via A1 and configures it with the caller's init.
 */
package app.ranking

import d51.b1_2

fun b1_2<*, *>.addItemView(init: TunedHomeWfContainView.() -> Unit) {
    A1(TunedHomeWfContainView(), init)
}
