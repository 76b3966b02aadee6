package battery

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Battery information response; subclasses supply the info bytes after the command code.
 */
@SdkMark(code = 547)
abstract class BaseBatteryInfo(rawData: ByteArray) : RawPacket(rawData) {
    abstract fun getInfoBytes(): ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
