package startup

import app.boot.startup.OnFrontTask
import com.zaltatro.android.app.boot.fast.LantaDorStateManager

/**
 * Moves the boot state of the process to "started", so the listeners waiting for it run.
 */
class BootStartTask : OnFrontTask(
    "BootStartTask",
    false,
    10,
    {
        runBootStartTask()
    }) {

    companion object {

        private fun runBootStartTask() {
            LantaDorStateManager.onBootStart()
        }
    }
}
