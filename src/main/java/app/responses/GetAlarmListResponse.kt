/*
 * Parses an alarm list reply: the header comes from bytes 1–2, an entry count from byte 3, and
 * then that many single-byte entries, which createAlarmSummary turns into summary.
 */
package app.responses

import app.data2.RingingAlarmData
import alarmbase.ResponseBaseWithList
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetAlarmListResponse(rawData: ByteArray) : ResponseBaseWithList(rawData),
    DataResponse {
    override var header: ByteArray? = null

    var summary = RingingAlarmData(0, emptyList())

    var count: Int = 0
    var entries = ArrayList<Byte>()

    fun parse(): Boolean {
        if (rawData.size < 4) {
            return false
        }
        try {
            header = rawData.sliceArray(IntRange(1, 2))

            count = rawData[3].let {
                it.toInt()
            }

            // A zero count succeeds with summary still the empty default.
            if (count == 0) {
                return true
            }

            // Entries sit at bytes 4 to 3 + count; with a count of 2 and a five-byte array,
            // reading byte 5 throws and parse returns false.
            for (i in 1..count) {
                entries.add(rawData[3 + i].toByte())
            }

            summary = createAlarmSummary(count, entries)
        } catch (e: ArrayIndexOutOfBoundsException) {
            return false
        }
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
