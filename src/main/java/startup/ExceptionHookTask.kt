package startup

import app.boot.startup.OnFrontTask
import android.util.Log
import app.context2.AppState

/**
 * Hooks the uncaught exceptions of the process.
 */
class ExceptionHookTask : OnFrontTask(
    "ExceptionHookTask",
    false,
    10,
    {
        runExceptionHookTask()
    }) {

    companion object {

        private fun runExceptionHookTask() {
            // Main-handler exceptions of the processes that allow it are caught by AppProtector
            // (installed at onCreate); here the uncaught ones of other threads are logged before
            // the handler already in place gets them.
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                Log.e("ExceptionHookTask", "uncaught in ${thread.name} of ${AppState.getProcessName()}", throwable)
                previous?.uncaughtException(thread, throwable)
            }
        }
    }
}
