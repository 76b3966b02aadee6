package battery

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Battery status packet; subclasses keep the two bytes after the command code as data.
 */
@SdkMark(code = 547)
abstract class BaseBatteryStatusResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract val data: ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
