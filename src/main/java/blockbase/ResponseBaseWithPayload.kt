package blockbase

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response with a two-byte header and a payload; subclasses fill both when they parse.
 */
@SdkMark(code = 547)
abstract class ResponseBaseWithPayload(rawData: ByteArray) : RawPacket(rawData) {
    abstract val header: ByteArray?
    abstract val payload: ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
