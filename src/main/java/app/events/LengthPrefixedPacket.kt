/*
 * Decodes a frame whose byte 3 counts the two-byte values that follow. Bytes 1–2 go to header, and
 * the values go to body only when the frame length matches that count exactly.
 */
package app.events

import blocks.BaseDualBlockResponse
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class LengthPrefixedPacket(rawData: ByteArray) : BaseDualBlockResponse(rawData), DataEvent {
    override var header: ByteArray? = null
    override var body: ByteArray? = null

    fun parse(): Boolean {
        val source = rawData
        if (source.size < 4) {
            return false
        } else {
            header = source.sliceArray(1..2)
            // Byte 3 holds the number of two-byte values that follow.
            val length = source[3] * 2
            // Example: count 3 gives length 6, so the frame must be exactly 10 bytes and body is
            // bytes 4–9. A count byte of 0x80 or above is negative, so this check fails.
            if (4 + length != source.size) {
                return false
            }
            // A count of 0 needs a four-byte frame and yields an empty body.
            body = source.sliceArray(4..length + 3)
            return true
        }
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
