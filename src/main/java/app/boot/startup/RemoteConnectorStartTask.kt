package app.boot.startup

import com.zaltatro.framework.service.ipc.core.RemoteConnector

/**
 * Connects the main process to the back-end (support) process in the given connect mode.
 */
class RemoteConnectorStartTask(connectMode: Int) : OnFrontTask(
    "RemoteConnectorStartTask",
    true,
    10,
    {
        startRemoteConnector(connectMode)
    }) {

    companion object {

        private fun startRemoteConnector(connectMode: Int) {
            RemoteConnector.setConnectMode(connectMode)
            // The main process binds as the foreground client.
            RemoteConnector.requestConnect(true)
        }
    }
}
