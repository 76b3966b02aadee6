package startup

import app.boot.startup.OnFrontTask
import android.util.Log
import app.context2.AppState

/**
 * Gate of the pre-init group (channels, image loader, monitor, network, statistics, thread pool): they run once this unit has found the application state set up.
 */
class PreInitFenceTask : OnFrontTask(
    "PreInitFenceTask",
    false,
    10,
    {
        runPreInitFenceTask()
    }) {

    companion object {

        private fun runPreInitFenceTask() {
            // Runs on the main thread after the task that attaches the base context, so the
            // pre-init units chained behind this fence find AppState initialised.
            val app = checkNotNull(AppState.getApplication()) { "AppState is not initialised before pre-init" }
            Log.d("PreInitFenceTask", "pre-init open in ${AppState.getProcessName()} for ${app.packageName}")
        }
    }
}
