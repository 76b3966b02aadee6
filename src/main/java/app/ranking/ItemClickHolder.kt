/*
 * Holds an optional no-argument click callback, which stays null until assigned.
 */
package app.ranking

import base.BaseHolder

internal class ItemClickHolder : BaseHolder() {
    var onClick: (() -> Unit)? = null
}
