package interaction

import autoplaytypes.AlarmPayload
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Mode-change notification: subclasses keep the two bytes after the command code as data, the
 * reason of the change as source and the new interaction mode as mode.
 */
@SdkMark(code = 547)
abstract class BaseModeFlagResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract val data: ByteArray?
    abstract val source: AlarmPayload?
    abstract val mode: InteractionMode?

    /**
     * The interaction mode in the byte at offset, read as GetInteractionModeResponse reads its
     * mode byte: 1, 2, 3 give INTERACTION, INTERACTION_YES_ONLY, INTERACTION_NO_ONLY, anything
     * else NORMAL.
     */
    protected fun parseAlarmData(offset: Int): InteractionMode {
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
