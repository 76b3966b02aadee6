package interactionbase

import interaction.InteractionMode
import interaction.InteractionSetting
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response with a header, the headset's interaction mode and its interaction setting; subclasses fill them
 * when they parse (GetInteractionResponse).
 */
@SdkMark(code = 547)
abstract class ResponseBaseWithModeSetting(rawData: ByteArray) : RawPacket(rawData) {
    abstract val header: ByteArray?
    abstract val mode: InteractionMode?
    abstract val setting: InteractionSetting?

    /**
     * The interaction mode in the byte at offset, read as GetInteractionModeResponse reads its mode byte:
     * 1, 2, 3 give INTERACTION, INTERACTION_YES_ONLY, INTERACTION_NO_ONLY, anything else NORMAL.
     */
    protected fun parseMode(offset: Int): InteractionMode {
        return when (rawData[offset]) {
            0x01.toByte() -> InteractionMode.INTERACTION
            0x02.toByte() -> InteractionMode.INTERACTION_YES_ONLY
            0x03.toByte() -> InteractionMode.INTERACTION_NO_ONLY
            else -> InteractionMode.NORMAL
        }
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
