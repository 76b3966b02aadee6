// Stand-in for the declarative UI core's vif/velse directive pair under the names package app.ui.binding gives them
// in the decompiled list items (relocated Kuikly-style core; no registry serves it): ActivityFragments.vif(parent,
// condition){} builds its branch when the condition holds, ActivityFragments.velse(parent){} the next sibling
// branch when the vif just before it in the same parent did not. Built once, when built (no render tree to rebuild).
package app.ui.binding

import d51.b1_2

/** A conditional branch container that remembers whether its condition held when built. */
open class ChannelHelper : ui.binding.i_2() {
    /** whether this branch's condition held when it was built (an else branch: whether it was built) */
    var conditionHeld: Boolean = false
        internal set
}

object ActivityFragments {
    fun vif(parent: b1_2<*, *>, condition: () -> Boolean, init: ChannelHelper.() -> Unit) {
        parent.A1(ChannelHelper()) {
            conditionHeld = condition()
            if (conditionHeld) init()
        }
    }

    /** the else branch of the vif added to [parent] just before it (built when that one's condition did not hold) */
    fun velse(parent: b1_2<*, *>, init: ChannelHelper.() -> Unit) {
        val previous = parent.children.lastOrNull() as? ChannelHelper
        parent.A1(ChannelHelper()) {
            conditionHeld = previous != null && !previous.conditionHeld
            if (conditionHeld) init()
        }
    }
}
