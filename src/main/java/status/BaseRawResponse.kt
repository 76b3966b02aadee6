package status

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response with a header and a body; subclasses supply both.
 */
@SdkMark(code = 547)
abstract class BaseRawResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract fun getHeader(): ByteArray?
    abstract fun getBody(): ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
