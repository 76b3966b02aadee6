/*
 * Parses an interaction mode reply: the header comes from bytes 1–2, and the mode comes from byte
 * 3, mapped to an InteractionMode by toMode.
 */
package app.responses

import interaction.InteractionMode
import interactionbase.ResponseBaseWithMode
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetInteractionModeResponse(rawData: ByteArray) : ResponseBaseWithMode(rawData),
    DataResponse {

    /**
     * Values 1 to 4 map in order to INTERACTION, INTERACTION_YES_ONLY, INTERACTION_NO_ONLY and
     * NORMAL; any other value, including 0, also yields NORMAL, so the result cannot tell a 4 from
     * an unknown code.
     */
    private fun toMode(value: Byte): InteractionMode {
        return when (value) {
            0x01.toByte() -> {
                InteractionMode.INTERACTION
            }
            0x02.toByte() -> {
                InteractionMode.INTERACTION_YES_ONLY
            }
            0x03.toByte() -> {
                InteractionMode.INTERACTION_NO_ONLY
            }
            0x04.toByte() -> {
                InteractionMode.NORMAL
            }
            else -> {
                InteractionMode.NORMAL
            }
        }
    }

    override var header: ByteArray? = null
    override var mode: InteractionMode? = null


    fun parse(): Boolean {
        // Only bytes 0–3 are read, and extra bytes are ignored.
        if(rawData.size < 4){
            return false
        }
        header = rawData.sliceArray(IntRange(1,2))
        mode = toMode(rawData[3])
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
