package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 *
 * @property [protocolVersion] protocol version
 * @property [mtuSize] MTU size
 * @property [capabilities] supported capabilities
 */
@SdkMark(code = 547)
data class CapabilitiesData internal constructor(
    val protocolVersion: String,
    val mtuSize: Int,
    val capabilities    : Capabilities
) {
    /**
     * Runs once on class initialization. The internal constructor keeps creation inside this
     * module.
     */
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
