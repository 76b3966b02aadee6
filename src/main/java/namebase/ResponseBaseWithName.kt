package namebase

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response with a header and a name; formatAddress renders address bytes for the name.
 */
@SdkMark(code = 547)
abstract class ResponseBaseWithName(rawData: ByteArray) : RawPacket(rawData) {
    abstract val header: ByteArray?
    abstract val name: String?

    /** Each byte as two upper-case hex digits joined by ':', e.g. 0x0A, 0xFF gives "0A:FF". */
    protected fun formatAddress(bdAddressByte: ByteArray): String {
        return bdAddressByte.joinToString(":") { "%02X".format(it) }
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
