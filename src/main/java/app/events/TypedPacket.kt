/*
 * Decodes an interaction frame of at least four bytes. Bytes 1–2 go to data, and parseInteraction
 * turns byte 3 into type.
 */
package app.events

import interaction.BaseInteractionResponse
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import types.InteractionData

@SdkMark(code = 547)
class TypedPacket(rawData: ByteArray) : BaseInteractionResponse(rawData), DataEvent {
    override var data: ByteArray? = null
    override var type: InteractionData? = null

    fun parse(): Boolean {
        val bytes = rawData
        if (bytes.size < 4) {
            return false
        } else {
            data = bytes.sliceArray(1..2)
            // toInt keeps the sign, so byte values of 0x80 and above reach parseInteraction as
            // negative numbers.
            type = parseInteraction(bytes[3].toInt())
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
