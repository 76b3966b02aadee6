package pair

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Packet carrying two two-byte fields; subclasses fill first and second when they parse.
 */
@SdkMark(code = 547)
abstract class BasePairResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract val first: ByteArray?
    abstract val second: ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
