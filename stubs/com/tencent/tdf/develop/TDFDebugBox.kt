// Stand-in for a part of the TDF card framework's developer tools (com.tencent.tdf.develop, no
// registry serves it) that the tree does not hold: the debug box's entry point, as its data source
// and handlers call it. The debug box is a developer tool whose start-up is not in the tree and
// nothing in the tree starts it, so here it is never started: it has no application context (null)
// and an emitted event reaches only the listeners of its own emitter (none in the tree).
package com.tencent.tdf.develop

import android.content.Context
import com.tencent.tdf.develop.util.EventEmitter

object TDFDebugBox : EventEmitter() {
    fun getApplicationContext(): Context? = null
}
