package app.boot.startup

import app.ipc2.ServiceFactory
import com.zaltatro.framework.service.ipc.core.ServiceBridge

/**
 * Publishes the server of the main (fore) process, through which the other processes reach its
 * paid-content service.
 */
class ForeServerInitTask : OnFrontTask(
    "ForeServerInitTask",
    true,
    8,
    {
        initForeServer()
    }) {

    companion object {

        private const val FORE_SERVER = "@1:@jit:FeeForeServer"

        private fun initForeServer() {
            val binder = ServiceFactory().createService(FORE_SERVER) ?: return
            ServiceBridge.publishService(FORE_SERVER, binder)
        }
    }
}
