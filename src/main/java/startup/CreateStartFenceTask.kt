package startup

import app.boot.startup.DetectProcessStarterTask
import app.boot.startup.OnFrontTask
import app.context2.AppState

/**
 * Must be done before the first activity of the main process is created (it belongs to
 * ArkWorldFence(CreateStart)): a process started for a screen is marked foreground.
 */
class CreateStartFenceTask : OnFrontTask(
    "CreateStartFenceTask",
    false,
    10,
    {
        runCreateStartFenceTask()
    }) {

    companion object {

        private fun runCreateStartFenceTask() {
            if (DetectProcessStarterTask.startedForUi) {
                AppState.setForeground(true)
            }
        }
    }
}
