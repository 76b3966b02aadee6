/*
 * Registers an OnFrontTask whose body calls runLogInitTask, which hands Logger2 the app context
 * and this process's name.
 */
package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import app.logging.Logger2

/**
 * Starts the file log of this process.
 */
class LogInitTask : OnFrontTask(
    "LogInitTask",
    false,
    10,
    {
        runLogInitTask()
    }) {

    companion object {

        private fun runLogInitTask() {
            Logger2.init(AppState.getContext(), AppState.getProcessName())
        }
    }
}
