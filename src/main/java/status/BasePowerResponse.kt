package status

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response whose two bytes after the command code are its status bytes; subclasses supply them.
 */
@SdkMark(code = 547)
abstract class BasePowerResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract fun getStatusBytes(): ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
