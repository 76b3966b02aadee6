// Stand-in for the declarative UI core's native bridge (com.tencent.kuikly.core.nvi; no registry serves it), only the
// member the app calls: the companion's context-thread check (shrunk b.a(), isContextThread). Without the render
// engine there is no separate context thread, so the core's context thread is the main thread.
package com.tencent.kuikly.core.nvi

import android.os.Looper

class NativeBridge {
    companion object b {
        /** the caller runs on the core's context thread (here: the main thread) */
        fun a(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    }
}
