/*
 * Exposes a named extension plugin whose init and unInit calls start and stop PromotionFlag.
 */
package receiver

import com.zaltatro.qmethod.monitor.ext.base.IExtensionPlugin

object ReceiverPlugin : IExtensionPlugin {

    override fun getName(): String =
        "ReceiverPlugin"

    override fun init() {
        PromotionFlag.init()
    }

    override fun unInit() {
        PromotionFlag.unInit()
    }

}
