// Stand-in for a part of the TDF card framework's developer tools (com.tencent.tdf.develop, no
// registry serves it) that the tree does not hold: keeps the application's top (last resumed)
// activity for the debug box, weakly, so a finished activity is not kept alive.
package com.tencent.tdf.develop.util

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

class ActivityHelper(val application: Application) {
    @Volatile
    private var topActivityRef: WeakReference<Activity>? = null

    var topActivity: Activity?
        get() = topActivityRef?.get()
        set(value) {
            topActivityRef = value?.let { WeakReference(it) }
        }
}
