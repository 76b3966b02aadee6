/*
 * A monitor extension plugin whose init starts the shared MonitorSetup instance, while unInit only
 * runs the inherited default.
 */
package viewtouch

import com.zaltatro.qmethod.monitor.ext.base.IExtensionPlugin

/**
 * 静默线程插件
 */
object SilencePlugin : IExtensionPlugin {

    override fun unInit() {
        super.unInit()
    }

    override fun getName(): String =
        "SilencePlugin"

    override fun init() {
        MonitorSetup.instance.start()
    }
}
