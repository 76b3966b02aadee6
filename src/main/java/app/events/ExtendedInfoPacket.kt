/*
 * Decodes a device-info frame of at least eleven bytes. Bytes 1–2 go to data, and parseDeviceInfo
 * builds info from three slices: bytes 3–4, 5–6 and 7–10.
 */
package app.events

import app.device4.BaseDeviceInfo
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import app.data2.CapabilitiesData
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class ExtendedInfoPacket(rawData: ByteArray) : BaseDeviceInfo(rawData), DataEvent {
    override var data: ByteArray? = null
    override var info: CapabilitiesData? = null

    fun parse(): Boolean {
        val bytes = rawData
        // Shorter frames leave data and info null; bytes past index 10 are ignored.
        if (bytes.size < 11) {
            return false
        } else {
            data = bytes.sliceArray(1..2)
            info = parseDeviceInfo(
                bytes.sliceArray(3..4),
                bytes.sliceArray(5..6),
                bytes.sliceArray(7..10)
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
