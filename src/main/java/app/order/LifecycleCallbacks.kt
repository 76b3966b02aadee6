/*
 * Holds six optional callbacks, one each for load, error, start, pause, resume and stop, all null
 * until assigned.
 */
package app.order

import ui.BaseHolder

class LifecycleCallbacks : BaseHolder() {
    var onLoad: (() -> Unit)? = null
    var onError: (() -> Unit)? = null
    var onStart: (() -> Unit)? = null
    var onPause: (() -> Unit)? = null
    var onResume: (() -> Unit)? = null
    var onStop: (() -> Unit)? = null
}
