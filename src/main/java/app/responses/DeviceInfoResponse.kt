/*
 * Decodes a battery-status frame of at least 8 bytes. Bytes 1 and 2 become infoBytes, byte 3 picks
 * the device type, and bytes 4 to 7 become the headband, left earbud, right earbud and case levels
 * in a BatteryStatusData. All four levels are stored whichever type is picked.
 */
package app.responses

import device.DeviceType

import app.data2.BatteryStatusData

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import battery.BaseBatteryInfo

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class DeviceInfoResponse(rawData: ByteArray) : BaseBatteryInfo(rawData), DataResponse {

    private var infoBytes: ByteArray? = null
    private var deviceInfo: BatteryStatusData? = null

    override fun getInfoBytes() = infoBytes

    fun parseDeviceInfo(): Boolean {
        val raw = rawData
        if (raw.size < 8) return false
        setInfoBytes(raw.copyOfRange(1, 3))
        // byte 3 selects the device type; anything but 1 is treated as a headband
        val kind = if (raw[3].toInt() == 1) DeviceType.EARBUDS_WITH_CASE else DeviceType.HEADBAND
        val headband = raw[4]
        val earbudsLeft = raw[5]
        val earbudsRight = raw[6]
        val earbudsCase = raw[7]
        // Byte.toInt keeps the sign, so a raw level above 127 becomes negative: 0xFF gives -1.
        setDeviceInfo(BatteryStatusData(kind, headband.toInt(), earbudsLeft.toInt(), earbudsRight.toInt(), earbudsCase.toInt()))
        return true
    }

    fun getDeviceInfo() = deviceInfo

    fun setDeviceInfo(value: BatteryStatusData?) {
        deviceInfo = value
    }

    fun setInfoBytes(value: ByteArray?) {
        infoBytes = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
