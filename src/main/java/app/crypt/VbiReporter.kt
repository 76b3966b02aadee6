/*
 * A collect model that prepares the router's memory cache and starts the send queue. It reports
 * each base64 payload as a type 5 event under the data key.
 */
package app.crypt

import com.lordaren.ixvanex.lib.base.CollectModelInterface
import app.logging.Logger2

class VbiReporter : CollectModelInterface {
    override fun startCollect() {
        BisdkCore.cacheRouter.initMemoryCache()
        BisdkCore.sendQueue.start("IxvaNex")
    }

    override fun saveBase64(base64: String) {
        val map = HashMap<String, String>()
        map["data"] = base64
        Logger2.debug("vbi-report", "send vbi=$base64")
        BisdkCore.cacheRouter.reportEvent("5", "", map)
    }
}
