/*
 * Wraps raw packet bytes as a device record whose subclasses supply the name and address bytes.
 * The public read methods only delegate to those abstract getters, and formatAddress turns address
 * bytes into colon-separated hex.
 */
package app.bluetooth

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class BdAddressDevice(rawData: ByteArray) : RawPacket(rawData) {

    companion object {
        // Reports the SDK as loaded when the class is initialized.
        init {
            SdkLoadIndicator_547.trigger()
        }
    }

    abstract fun getDeviceName(): String?
    abstract fun getAddressBytes(): ByteArray?

    fun readDeviceName(): String? {
        return getDeviceName()
    }

    fun readAddressBytes(): ByteArray? {
        return getAddressBytes()
    }

    protected fun formatAddress(bdAddressByte: ByteArray): String {
        // Each byte becomes two uppercase hex digits, so bytes 0x0A and 0xFF give "0A:FF". An
        // empty array gives an empty string.
        return bdAddressByte.joinToString(":") { String.format("%02X", it) }
    }
}
