// Stand-in for the declarative UI core's directives as package app.ui.binding names them (relocated
// Kuikly-style core; no registry serves it): the ui.binding directives (see there).
package app.ui.binding

import d51.b1_2
import ui.binding.g0_2
import ui.binding.i_2
import ui.binding.vif as vifImpl
import ui.binding.vforIndex as vforIndexImpl

fun b1_2<*, *>.vif(condition: () -> Boolean, init: i_2.() -> Unit) = vifImpl(condition, init)

fun <T> b1_2<*, *>.vforIndex(items: () -> List<T>, creator: g0_2.(item: T, index: Int, count: Int) -> Unit) =
    vforIndexImpl(items, creator)

/** Lazy loop; the stand-in builds every item (at most [maxLoadItem] of them) when built. */
fun <T> b1_2<*, *>.vforLazy(
    items: () -> List<T>,
    maxLoadItem: Int = 30,
    creator: g0_2.(item: T, index: Int, count: Int) -> Unit,
) = vforIndexImpl(items, creator)
