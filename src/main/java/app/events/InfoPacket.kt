/*
 * Decodes a speaker-status frame. Bytes 1–2 go to data, and parseSpeakerStatus turns bytes 3–4
 * into info.
 */
package app.events

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import app.data2.SpeakerStatusData
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import speaker.BaseSpeakerStatusResponse

@SdkMark(code = 547)
class InfoPacket(rawData: ByteArray) : BaseSpeakerStatusResponse(rawData), DataEvent {
    override var data: ByteArray? = null
    var info: SpeakerStatusData? = null

    fun parse(): Boolean {
        val bytes = rawData
        // Frames under six bytes return false and leave data and info null.
        if (bytes.size < 6) {
            return false
        } else {
            data = bytes.sliceArray(1..2)
            info = parseSpeakerStatus(bytes.sliceArray(3..4))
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
