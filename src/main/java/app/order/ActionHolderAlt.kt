/*
 * Has the same shape as ActionHolder: two optional no-argument callbacks, both null until
 * assigned.
 */
package app.order

import ui.BaseHolder

class ActionHolderAlt : BaseHolder() {
    var onPrimaryAction: (() -> Unit)? = null
    var onSecondaryAction: (() -> Unit)? = null
}
