/*
 * Extension plugin whose init starts, and whose unInit stops, the shared BatchPhase instance.
 */
package screenshot

import com.zaltatro.qmethod.monitor.ext.base.IExtensionPlugin

object ScreenshotPlugin : IExtensionPlugin {
    override fun getName() = "ScreenshotPlugin"
    override fun init() {
        BatchPhase.instance.start()
    }
    override fun unInit() {
        BatchPhase.instance.stop()
    }
}
