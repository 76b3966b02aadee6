/*
 * Base for packets whose raw bytes yield a primary and a secondary payload; each property read
 * calls the subclass's compute method again, with no caching.
 */
package device.payload

import packet.RawPacket

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class RawPayload(rawData: ByteArray) : RawPacket(rawData) {
    val secondaryPayload: ByteArray?
        get() = computeSecondary()

    val primaryPayload: ByteArray?
        get() = computePrimary()

    abstract fun computePrimary(): ByteArray?

    abstract fun computeSecondary(): ByteArray?

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
