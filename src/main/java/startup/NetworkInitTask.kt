package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import com.zaltatro.common.network.NetModeControler
import com.zaltatro.common.utils.NetworkUtils

/**
 * Sets up the network mode from the current network state.
 */
class NetworkInitTask : OnFrontTask(
    "NetworkInitTask",
    true,
    8,
    {
        runNetworkInitTask()
    }) {

    companion object {

        private fun runNetworkInitTask() {
            // The net mode follows the current network state from the start of the process.
            NetModeControler.getInstance().setSpecialMode(NetworkUtils.getNetworkState(AppState.getContext()))
        }
    }
}
