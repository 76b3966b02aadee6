/*
 * Holds two optional no-argument callbacks, a primary and a secondary action, both null until
 * assigned.
 */
package app.order

import ui.BaseHolder

class ActionHolder : BaseHolder() {
    var onPrimaryAction: (() -> Unit)? = null
    var onSecondaryAction: (() -> Unit)? = null
}
