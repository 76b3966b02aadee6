package bluetooth

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class BluetoothDeviceData(rawData: ByteArray) : RawPacket(rawData) {
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }

    abstract val displayAddress: String?

    abstract val addressBytes: ByteArray?

    /**
     * @param bdAddressByte the byte array to format
     * @return the bytes as two-digit uppercase hex values separated by colons
     */
    protected fun formatAddress(bdAddressByte: ByteArray): String {
        // Each byte prints unsigned as two hex digits, so bytes 0x0A, 0xFF give "0A:FF"; an empty
        // array gives an empty string.
        return bdAddressByte.joinToString(":") { "%02X".format(it) }
    }

    fun rawAddress(): ByteArray? {
        return addressBytes
    }

    fun address(): String? {
        return displayAddress
    }
}
