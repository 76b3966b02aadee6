/*
 * Sets the calling thread's priority to -16 with Process.setThreadPriority; on Android, lower
 * values mean higher priority.
 */
package app.boot.startup

import android.os.Process

class ElevateMainThreadTask : OnFrontTask(
    "ElevateMainThreadTask",
    false,
    10,
    {
        elevateThreadPriority()
    }) {

    companion object {

        private fun elevateThreadPriority() {
            Process.setThreadPriority(-16)
        }
    }

}
