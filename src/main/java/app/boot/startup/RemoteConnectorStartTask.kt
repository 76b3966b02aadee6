package app.boot.startup

import com.zaltatro.framework.service.ipc.core.RemoteConnector

/**
 * Connects the main process to the back-end (support) process: the connect policy's event 0 (the
 * fore process; the support process sends 1) requests the connect and registers the reconnect
 * on the app's coming to the front or going behind.
 */
class RemoteConnectorStartTask(messageId: Int) : OnFrontTask(
    "RemoteConnectorStartTask",
    true,
    10,
    {
        startRemoteConnector(messageId)
    }) {

    companion object {

        private fun startRemoteConnector(messageId: Int) {
            RemoteConnector.getPolicy().onEvent(messageId)
        }
    }
}
