/*
 * Holds the two two-byte fields of a pair response: parse copies bytes 1–2 into first and bytes
 * 3–4 into second.
 */
package app.events

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import pair.BasePairResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class PairPacket(rawData: ByteArray) : BasePairResponse(rawData), DataEvent {
    override var first: ByteArray? = null
    override var second: ByteArray? = null

    fun parse(): Boolean {
        val source = rawData
        // Frames under five bytes leave both fields null; bytes past index 4 are ignored.
        if (source.size < 5) {
            return false
        } else {
            first = source.sliceArray(1..2)
            second = source.sliceArray(3..4)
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
