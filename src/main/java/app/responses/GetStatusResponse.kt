/*
 * Parses a status reply: the header comes from bytes 1–2, and bytes 3, 4 and 6 are kept as raw
 * fields and also copied into status as its result, target power state and delay.
 */
package app.responses

import app.data2.PowerOffData
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import alarmbase.ResponseBaseWithHeader

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetStatusResponse(rawData: ByteArray) : ResponseBaseWithHeader(rawData),
    DataResponse {

    override var header: ByteArray? = null
    var enabled: Boolean? = false
    var firstValue: Byte? = null
    var secondValue: Byte? = null
    var status = PowerOffData(0, 0, 0)

    fun parse(): Boolean {
        val total = rawData.size
        if (total < 7) {
            return false
        }
        header = rawData.sliceArray(IntRange(1, 2))
        val alarmStatus = rawData[3]
        // A zero in byte 3 means enabled, and any other value, including a negative byte, means
        // not.
        enabled = alarmStatus?.toInt() == 0

        val next = rawData[4]
        firstValue = next

        // Byte 5 is skipped, and the size check of seven makes sure byte 6 exists.
        val ringtonePlaying = rawData[6]
        secondValue = ringtonePlaying

        // Each value goes in through toInt, so bytes of 0x80 and above arrive as negative numbers.
        status.setResult(alarmStatus.toInt())
        status.setTargetPowerState(next.toInt())
        status.setDelay(ringtonePlaying.toInt())

        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
