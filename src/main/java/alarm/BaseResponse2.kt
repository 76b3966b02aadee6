package alarm

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Alarm packet; subclasses keep the two bytes after the command code as payload.
 */
@SdkMark(code = 547)
abstract class BaseResponse2(rawData: ByteArray) : RawPacket(rawData) {
    abstract val payload: ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
