// Stand-in for the declarative UI core's vif directive as package conditions names it (relocated Kuikly-style core;
// no registry serves it): the ui.binding one (builds its block once if the condition holds when built).
package conditions

import ui.binding.i_2
import ui.binding.vif as bindingVif

fun d51.b1_2<*, *>.vif(condition: () -> Boolean, init: i_2.() -> Unit) = bindingVif(condition, init)
