/*
 * Splits a frame into firstPart, which is bytes 1–2, and secondPart, which is everything from byte
 * 3 on. computePrimary and computeSecondary return these two parts.
 */
package app.events

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import device.payload.RawPayload
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class TwoPartPacket(rawData: ByteArray) : RawPayload(rawData), DataEvent {
    var firstPart: ByteArray? = null
    var secondPart: ByteArray? = null
    override fun computePrimary() = firstPart
    override fun computeSecondary() = secondPart

    fun parse(): Boolean {
        val dataBytes = rawData
        if (dataBytes.size < 3) {
            return false
        } else {
            firstPart = dataBytes.sliceArray(1..2)
            // A three-byte frame passes the size check, and 3..2 is an empty range, so secondPart
            // becomes an empty array.
            secondPart = dataBytes.sliceArray(3..dataBytes.size - 1)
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
