package interactionbase

import interaction.InteractionMode
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Response with a header and the headset's interaction mode; subclasses fill both when they parse.
 */
@SdkMark(code = 547)
abstract class ResponseBaseWithMode(rawData: ByteArray) : RawPacket(rawData) {
    abstract val header: ByteArray?
    abstract val mode: InteractionMode?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
