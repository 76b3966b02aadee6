package app.boot.startup

import android.app.ActivityManager
import android.util.Log

/**
 * Finds out what started the main process: a screen the user opens (the process is foreground at
 * once) or a service, receiver or provider in the background. The units chained behind it read
 * [startedForUi].
 */
class DetectProcessStarterTask : OnFrontTask(
    "DetectProcessStarterTask",
    false,
    10,
    {
        detectStarter()
    }) {

    companion object {

        /** True when the process was started to show a screen. */
        @Volatile
        @JvmStatic
        var startedForUi = false
            private set

        private fun detectStarter() {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            startedForUi = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
            Log.i("DetectProcessStarterTask", "importance=${info.importance}, startedForUi=$startedForUi")
        }
    }
}
