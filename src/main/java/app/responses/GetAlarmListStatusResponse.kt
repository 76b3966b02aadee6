/*
 * Parses an alarm list status reply: the header comes from bytes 1–2, a result byte from 3, an
 * alarm count from 4, and then five-byte alarm records from byte 5. The records collect into
 * alarms, and summary receives the result, the count and the list only after every record has been
 * read.
 */
package app.responses

import app.data2.SetAlarmSettingResponseData
import app.data2.AlarmSetting
import alarmbase.ResponseBaseWithHeader
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetAlarmListStatusResponse(rawData: ByteArray) : ResponseBaseWithHeader(rawData),
    DataResponse {
    override var header: ByteArray? = null
    var enabled: Boolean = false
    val alarms = ArrayList<AlarmSetting>()
    val summary = SetAlarmSettingResponseData(0, 0, null)

    fun parse(): Boolean {
        if (rawData.size < 5) {
            return false
        }

        try {
            header = rawData.sliceArray(IntRange(1, 2))
            // enabled is true only when byte 3 is zero; the same byte is later passed to summary
            // as the result.
            enabled = rawData[3].let {
                it.toInt() == 0
            }

            val numOfAlarmSettings = rawData[4].let {
                it.toInt()
            }

            // Each alarm setting takes five bytes
            var position = 5

            // With a count of 2 the records occupy bytes 5–9 and 10–14, so the array needs at
            // least 15 bytes, or the read throws and parse returns false.
            for (i in 1..numOfAlarmSettings) {
                alarms.add(
                    AlarmSetting(
                        rawData[position].toInt(),
                        rawData[position + 1].toInt(),
                        rawData[position + 2].toInt(),
                        rawData[position + 3].toInt(),
                        rawData[position + 4].toInt()
                    )
                )
                position += 5
            }

            summary.let {
                it.setResult(rawData[3].toInt())
                it.setNumberOfAlarmTags(rawData[4].toInt())
                it.setAlarmSettings(alarms)
            }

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
