package app.boot.startup

import app.context2.AppState
import com.zaltatro.crash.KGUncaughtHandler

/**
 * Installs the crash reporter of the app, which saves and sends crashes; the earliest handler set
 * by the Application only covers the time before it.
 */
class CrashHandlerInitTask : OnFrontTask(
    "CrashHandlerInitTask",
    false,
    10,
    {
        initCrashHandler()
    }) {

    companion object {

        private fun initCrashHandler() {
            KGUncaughtHandler.init(AppState.getContext())
        }
    }
}
