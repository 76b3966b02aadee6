/*
 * Runs AppState.logAppAttach as a boot unit on the main thread, at priority 10.
 */
package app.boot.startup

import app.context2.AppState

class NotifyForeAppAttachEndTask : OnFrontTask(
    "NotifyForeAppAttachEndTask",
    false,
    10,
    {
        /**
         * Closes the attach mark that NotifyForeAppAttachStartTask opened.
         */
        notifyAppAttachEnd()
    }) {

    companion object {
        /**
         * Lives in the companion because a superclass constructor argument cannot call instance
         * members.
         */
        private fun notifyAppAttachEnd() {
            AppState.logAppAttach()
        }
    }
}
