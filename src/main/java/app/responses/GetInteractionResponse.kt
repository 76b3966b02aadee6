/*
 * Parses an interaction reply: the header comes from bytes 1–2 and an enabled flag from byte 3,
 * and the mode is read through parseMode starting at offset 4.
 */
package app.responses

import interaction.InteractionMode
import interaction.InteractionSetting
import interactionbase.ResponseBaseWithModeSetting
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
internal class GetInteractionResponse(rawData: ByteArray) :
    ResponseBaseWithModeSetting(rawData), DataResponse {

    override var header: ByteArray? = null
    override var mode: InteractionMode? = null
    override var setting: InteractionSetting? = null
    var enabled: Boolean = false
        private set

    fun parse(): Boolean {
        // Five bytes make sure byte 4 exists before parseMode reads from it.
        if (rawData.size < 5) {
            return false
        }

        header = rawData.sliceArray(IntRange(1, 2))
        // enabled is true only when byte 3 is zero.
        enabled = rawData[3].toInt() == 0
        mode = parseMode(4)

        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
