/*
 * Abstract packet whose payload is recomputed by computePayload on each read; initializing the
 * class runs SdkLoadIndicator_547.trigger() once.
 */
package app.rawpayload

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class RawPayload(rawData: ByteArray) : RawPacket(rawData) {
    companion object {
        init { SdkLoadIndicator_547.trigger() }
    }

    abstract fun computePayload(): ByteArray?

    val payload: ByteArray? get() = computePayload()
}
