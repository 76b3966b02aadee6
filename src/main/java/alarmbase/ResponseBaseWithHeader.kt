package alarmbase

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response whose two bytes after the command code are its header; subclasses fill it when they parse.
 */
@SdkMark(code = 547)
abstract class ResponseBaseWithHeader(rawData: ByteArray) : RawPacket(rawData) {
    abstract val header: ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
