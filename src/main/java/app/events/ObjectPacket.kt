/*
 * Decodes a headphone-status frame. Bytes 1–2 are kept as rawStatus, and every byte from index 3
 * to the end goes to parseStatus, whose result becomes statusInfo. Both are read only through the
 * overridden getters.
 */
package app.events

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import app.data2.HeadphoneStatusData
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import status.StatusParser

@SdkMark(code = 547)
class ObjectPacket(rawData: ByteArray) : StatusParser(rawData), DataEvent {
    private var rawStatus: ByteArray? = null
    private var statusInfo: HeadphoneStatusData? = null
    override fun getRawStatus() = rawStatus
    override fun getStatusInfo() = statusInfo

    fun parse(): Boolean {
        val bytes = rawData
        // Requiring five bytes means parseStatus always gets at least two bytes.
        if (bytes.size < 5) {
            return false
        } else {
            rawStatus = bytes.sliceArray(1..2)
            statusInfo = parseStatus(bytes.sliceArray(3..bytes.size - 1))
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
