package clock

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Current-time response; subclasses supply the id bytes after the command code.
 */
@SdkMark(code = 547)
abstract class BaseTimeResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract fun getIdBytes(): ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
