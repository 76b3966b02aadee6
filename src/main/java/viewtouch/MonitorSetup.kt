package viewtouch

import android.util.Log
import android.view.View

/**
 * Starts the silent-call touch monitoring: the window manager's list of root views is swapped
 * for a [ViewArrayList], so each root view, those already shown and those added later, goes
 * through [ViewTracker].
 */
class MonitorSetup private constructor() {

    @Volatile
    private var started = false

    /** Runs once; a second call, or a platform without the hidden list, leaves things as they are. */
    @Synchronized
    fun start() {
        if (started) {
            return
        }
        started = true
        try {
            val globalClass = Class.forName("android.view.WindowManagerGlobal")
            val global = globalClass.getMethod("getInstance").invoke(null)
            val viewsField = globalClass.getDeclaredField("mViews")
            viewsField.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val current = viewsField.get(global) as? ArrayList<View> ?: return
            if (current is ViewArrayList) {
                return
            }
            val hooked = ViewArrayList()
            for (view in current) {
                hooked.add(view)
            }
            viewsField.set(global, hooked)
        } catch (e: Throwable) {
            Log.e(TAG, "start failed", e)
        }
    }

    companion object {
        private const val TAG = "MonitorSetup"

        @JvmStatic
        val instance: MonitorSetup by lazy { MonitorSetup() }
    }
}
