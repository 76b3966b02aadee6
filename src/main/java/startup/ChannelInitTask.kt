package startup

import app.boot.startup.OnFrontTask
import android.os.Build
import app.context2.AppState
import app.misc2.NotificationChannelHelper

/**
 * Creates the notification channels the app posts into.
 */
class ChannelInitTask : OnFrontTask(
    "ChannelInitTask",
    true,
    8,
    {
        runChannelInitTask()
    }) {

    companion object {

        private fun runChannelInitTask() {
            // Notification channels exist only from API 26. The app posts into these channels; the
            // helper names them and creates the ones missing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val context = AppState.getContext()
            for (channelId in arrayOf("tt_normal", "kg_push", "kg_play", "lockscreen")) {
                NotificationChannelHelper.getOrCreateChannel(context, channelId, false)
            }
        }
    }
}
