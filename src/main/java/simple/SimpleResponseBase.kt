package simple

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response that only carries the two bytes after the command code; subclasses supply them.
 */
@SdkMark(code = 547)
abstract class SimpleResponseBase(rawData: ByteArray) : RawPacket(rawData) {
    abstract fun getData(): ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
