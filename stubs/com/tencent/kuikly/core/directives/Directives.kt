// Stand-in for the declarative UI core's directives under their readable Kuikly names
// (com.tencent.kuikly.core.directives; no registry serves it): vif / vforIndex as the ui.binding ones (vif builds
// its block once if the condition holds when built; vforIndex builds one child per item then).
package com.tencent.kuikly.core.directives

import ui.binding.g0_2
import ui.binding.i_2
import ui.binding.vforIndex as bindingVforIndex
import ui.binding.vif as bindingVif

fun d51.b1_2<*, *>.vif(condition: () -> Boolean, init: i_2.() -> Unit) = bindingVif(condition, init)

fun <T> d51.b1_2<*, *>.vforIndex(items: () -> List<T>, creator: g0_2.(item: T, index: Int, count: Int) -> Unit) =
    bindingVforIndex(items, creator)
