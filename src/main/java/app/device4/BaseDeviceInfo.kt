/*
 * Base for packets that carry device capability data. Subclasses supply info and data, and
 * parseDeviceInfo, available to them, builds a CapabilitiesData from three byte slices: a hex
 * protocol version string, an integer MTU and a Capabilities object. parseCapabilities decodes
 * three bytes bit by bit, turning each set bit into SUPPORTED and leaving each clear bit
 * NOT_SUPPORTED. The companion initializer fires the SDK load indicator when the class is
 * initialized.
 */
package app.device4

import app.data2.Capabilities
import app.data2.CapabilitiesData
import bytes.toInt
import capability.SupportFlag
import kotlin.experimental.and
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class BaseDeviceInfo(rawData: ByteArray) : RawPacket(rawData) {
    abstract val info: CapabilitiesData?

    abstract val data: ByteArray?

    val deviceInfo: CapabilitiesData?
        get() = info

    /**
     * Forwards to the abstract data, as deviceInfo forwards to info, so callers see whatever the
     * subclass returns at that moment.
     */
    val deviceData: ByteArray?
        get() = data

    /**
     * Indexes bytes 0, 1 and 3, so the array needs at least four bytes or the indexing throws;
     * byte 2 is not read. The 24 flags reach Capabilities in this order: byte 0 bits 0-7, then
     * byte 1 bits 0-7, then byte 3 bits 0-7, with bit 0 the least significant.
     */
    private fun parseCapabilities(capabilitiesByte: ByteArray): Capabilities {
        var byte0Bit0 = SupportFlag.NOT_SUPPORTED
        var byte0Bit1 = SupportFlag.NOT_SUPPORTED
        var byte0Bit2 = SupportFlag.NOT_SUPPORTED
        var byte0Bit3 = SupportFlag.NOT_SUPPORTED
        var byte0Bit4 = SupportFlag.NOT_SUPPORTED
        var byte0Bit5 = SupportFlag.NOT_SUPPORTED
        var byte0Bit6 = SupportFlag.NOT_SUPPORTED
        var byte0Bit7 = SupportFlag.NOT_SUPPORTED
        val byte0 = capabilitiesByte[0]
        for (i in 0..8) {
            // The infix and binds tighter than !=, so this tests (byte0 and mask) != 0. For
            // example, byte0 = 0x05 marks bits 0 and 2 SUPPORTED and leaves the other six
            // NOT_SUPPORTED.
            if (byte0 and (1 shl i).toByte() != 0.toByte()) {
                when (i) {
                    0 -> byte0Bit0 = SupportFlag.SUPPORTED
                    1 -> byte0Bit1 = SupportFlag.SUPPORTED
                    2 -> byte0Bit2 = SupportFlag.SUPPORTED
                    3 -> byte0Bit3 = SupportFlag.SUPPORTED
                    4 -> byte0Bit4 = SupportFlag.SUPPORTED
                    5 -> byte0Bit5 = SupportFlag.SUPPORTED
                    6 -> byte0Bit6 = SupportFlag.SUPPORTED
                    7 -> byte0Bit7 = SupportFlag.SUPPORTED
                }
            }
        }

        var byte1Bit0 = SupportFlag.NOT_SUPPORTED
        var byte1Bit1 = SupportFlag.NOT_SUPPORTED
        var byte1Bit2 = SupportFlag.NOT_SUPPORTED
        var byte1Bit3 = SupportFlag.NOT_SUPPORTED
        var byte1Bit4 = SupportFlag.NOT_SUPPORTED
        var byte1Bit5 = SupportFlag.NOT_SUPPORTED
        var byte1Bit6 = SupportFlag.NOT_SUPPORTED
        var byte1Bit7 = SupportFlag.NOT_SUPPORTED
        val byte1 = capabilitiesByte[1]
        for (i in 0..8) {
            if (byte1 and (1 shl i).toByte() != 0.toByte()) {
                when (i) {
                    0 -> byte1Bit0 = SupportFlag.SUPPORTED
                    1 -> byte1Bit1 = SupportFlag.SUPPORTED
                    2 -> byte1Bit2 = SupportFlag.SUPPORTED
                    3 -> byte1Bit3 = SupportFlag.SUPPORTED
                    4 -> byte1Bit4 = SupportFlag.SUPPORTED
                    5 -> byte1Bit5 = SupportFlag.SUPPORTED
                    6 -> byte1Bit6 = SupportFlag.SUPPORTED
                    7 -> byte1Bit7 = SupportFlag.SUPPORTED
                }
            }
        }

        var byte3Bit0 = SupportFlag.NOT_SUPPORTED
        var byte3Bit1 = SupportFlag.NOT_SUPPORTED
        var byte3Bit2 = SupportFlag.NOT_SUPPORTED
        var byte3Bit3 = SupportFlag.NOT_SUPPORTED
        var byte3Bit4 = SupportFlag.NOT_SUPPORTED
        var byte3Bit5 = SupportFlag.NOT_SUPPORTED
        var byte3Bit6 = SupportFlag.NOT_SUPPORTED
        var byte3Bit7 = SupportFlag.NOT_SUPPORTED
        val byte3 = capabilitiesByte[3]
        for (i in 0..7) {
            // The bit-7 mask (1 shl 7).toByte() is -128, bit pattern 0x80, so it still matches the
            // top bit of a negative byte: 0x83 sets bits 0, 1 and 7.
            if (byte3 and (1 shl i).toByte() != 0.toByte()) {
                when (i) {
                    0 -> byte3Bit0 = SupportFlag.SUPPORTED
                    1 -> byte3Bit1 = SupportFlag.SUPPORTED
                    2 -> byte3Bit2 = SupportFlag.SUPPORTED
                    3 -> byte3Bit3 = SupportFlag.SUPPORTED
                    4 -> byte3Bit4 = SupportFlag.SUPPORTED
                    5 -> byte3Bit5 = SupportFlag.SUPPORTED
                    6 -> byte3Bit6 = SupportFlag.SUPPORTED
                    7 -> byte3Bit7 = SupportFlag.SUPPORTED
                }
            }
        }
        return Capabilities(
            byte0Bit0, byte0Bit1, byte0Bit2, byte0Bit3, byte0Bit4, byte0Bit5, byte0Bit6, byte0Bit7,
            byte1Bit0, byte1Bit1, byte1Bit2, byte1Bit3, byte1Bit4, byte1Bit5, byte1Bit6, byte1Bit7,
            byte3Bit0, byte3Bit1, byte3Bit2, byte3Bit3, byte3Bit4, byte3Bit5, byte3Bit6, byte3Bit7,
        )
    }

    /**
     * The slices are not checked here. joinToString keeps its default ", " separator, so protocol
     * bytes 0x01 and 0x0A become "01, 0A".
     */
    protected fun parseDeviceInfo(protocolVersionByte: ByteArray, mtuSizeByte: ByteArray, capabilitiesByte: ByteArray) =
        CapabilitiesData(
            // 转换为16进制字符串
            protocolVersion = protocolVersionByte.joinToString { byte -> "%02X".format(byte) },
            mtuSize = mtuSizeByte.toInt(),
            capabilities = parseCapabilities(capabilitiesByte)
        )

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
