/*
 * Splits a frame into two two-byte fields. parse skips byte 0, copies bytes 1–2 into first and
 * bytes 3–4 into second, and returns true.
 */
package app.events

import pair.BasePairResponse
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class ChunkPacket(rawData: ByteArray) : BasePairResponse(rawData), DataEvent {
    override var first: ByteArray? = null
    override var second: ByteArray? = null

    fun parse(): Boolean {
        val source = rawData
        // Frames under five bytes return false and leave both fields null; bytes past index 4 are
        // ignored.
        if (source.size < 5) {
            return false
        } else {
            this.first = source.sliceArray(1..2)
            this.second = source.sliceArray(3..4)
            return true
        }
    }

    @SdkMark(code = 547)
    companion object {
        init {
            // Runs once, when the class is first initialized.
            SdkLoadIndicator_547.trigger()
        }
    }
}
