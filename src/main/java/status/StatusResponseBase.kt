package status

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response with data bytes and an active flag; subclasses supply both.
 */
@SdkMark(code = 547)
abstract class StatusResponseBase(rawData: ByteArray) : RawPacket(rawData) {
    abstract fun getData(): ByteArray?
    abstract fun isActive(): Boolean

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
