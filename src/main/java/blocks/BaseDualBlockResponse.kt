package blocks

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Packet with a two-byte header and a variable body; subclasses fill both when they parse.
 */
@SdkMark(code = 547)
abstract class BaseDualBlockResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract val header: ByteArray?
    abstract val body: ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
