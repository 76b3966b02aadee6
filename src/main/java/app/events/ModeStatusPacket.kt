/*
 * Decodes a mode-change frame of at least five bytes. Bytes 1–2 go to data, byte 3 decides source,
 * and mode comes from parseAlarmData called with 4.
 */
package app.events

import interaction.BaseModeFlagResponse
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import interaction.InteractionMode
import autoplaytypes.AlarmPayload

@SdkMark(code = 547)
class ModeStatusPacket(rawData: ByteArray) : BaseModeFlagResponse(rawData), DataEvent {
    override var data: ByteArray? = null
    override var source: AlarmPayload? = null
    override var mode: InteractionMode? = null

    fun parse(): Boolean {
        val bytes = rawData
        // Shorter frames return false and leave data, source and mode null.
        if (bytes.size < 5) {
            return false
        } else {
            this.data = bytes.sliceArray(1..2)
            // Byte 3 is zero when the app requested the change.
            this.source = if (bytes[3].toInt() == 0) {
                AlarmPayload.BY_APP_REQUEST
            } else {
                AlarmPayload.BY_HEADSET_SYSTEM
            }
            this.mode = parseAlarmData(4)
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
