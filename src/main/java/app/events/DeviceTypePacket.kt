/*
 * Decodes a battery-status frame of at least eight bytes into a BatteryStatusData. Bytes 1–2 go to
 * data, byte 3 selects the device type, and bytes 4–7 give four battery levels. Callers must call
 * parse and check its result before reading data or deviceInfo, which stay null otherwise.
 */
package app.events

import battery.BaseBatteryStatusResponse
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import app.data2.BatteryStatusData
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import device.DeviceType

@SdkMark(code = 547)
class DeviceTypePacket(rawData: ByteArray) : BaseBatteryStatusResponse(rawData), DataEvent {
    override var data: ByteArray? = null
    var deviceInfo: BatteryStatusData? = null

    fun parse(): Boolean {
        val bytes = rawData
        if (bytes.size < 8) {
            return false
        } else {
            data = bytes.sliceArray(1..2)

            // Only the exact value 1 means earbuds with case; any other value, including 0, is
            // read as headband.
            val deviceType = if (bytes[3] == 1.toByte()) {
                DeviceType.EARBUDS_WITH_CASE
            } else {
                DeviceType.HEADBAND
            }
            val headbandBattery = bytes[4]
            val leftBudBattery = bytes[5]
            val rightBudBattery = bytes[6]
            val caseBattery = bytes[7]

            // Byte.toInt keeps the sign, so a raw 0xFF level becomes -1, not 255.
            deviceInfo = BatteryStatusData(
                deviceType,
                headbandBattery.toInt(),
                leftBudBattery.toInt(),
                rightBudBattery.toInt(),
                caseBattery.toInt()
            )
            return true
        }
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
