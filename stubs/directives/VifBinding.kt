// Stand-in for the declarative UI DSL core's vif directive under package directives' names (relocated Kuikly-style
// core; no registry serves it): VifBinding.showIf = ui.binding.vif (builds the branch once if its condition holds
// when built), VifScope = the branch node.
package directives

import ui.binding.vif

typealias VifScope = ui.binding.i_2

object VifBinding {
    fun showIf(parent: d51.b1_2<*, *>, condition: () -> Boolean, init: VifScope.() -> Unit) = parent.vif(condition, init)
}
