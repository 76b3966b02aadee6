/*
 * BaseHolder subclass carrying one optional no-argument callback, null until a caller assigns it.
 */
package app.ranking

import base.BaseHolder

class ActionCallbackHolder : BaseHolder() {
    var callback: (() -> Unit)? = null
}
