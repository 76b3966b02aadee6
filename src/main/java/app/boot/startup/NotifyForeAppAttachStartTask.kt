/*
 * When run, starts a log session through AppState and does nothing more.
 */
package app.boot.startup

import app.context2.AppState

class NotifyForeAppAttachStartTask : OnFrontTask(
    "NotifyForeAppAttachStartTask",
    false,
    10,
    {
        notifyAppAttachStart()
    }) {

    companion object {
        private fun notifyAppAttachStart() {
            AppState.startLogSession()
        }
    }
}
