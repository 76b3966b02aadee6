package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import com.zaltatro.common.push.PushManager

/**
 * Starts the push manager in the push process.
 */
class PushInitTask : OnFrontTask(
    "PushInitTask",
    true,
    8,
    {
        runPushInitTask()
    }) {

    companion object {

        private fun runPushInitTask() {
            // The push connection lives in the push (message) process.
            if (AppState.isPushProcess()) {
                PushManager.getInstance(AppState.getContext())
            }
        }
    }
}
