/*
 * Parses an alarm setting reply: the header comes from bytes 1–2, a count from byte 3, and then
 * that many five-byte records starting at byte 4, each turned into an AlarmSetting. The settings
 * and the count are then copied into summary, and debug logs trace each early exit.
 */
package app.responses

import app.data2.AlarmSetting
import app.data2.GetAlarmSettingResponseData
import alarmbase.ResponseBaseWithHeader
import android.util.Log
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetAlarmSettingResponse(rawData: ByteArray) : ResponseBaseWithHeader(rawData),
    DataResponse {

    override var header: ByteArray? = null
    val alarmSettings = ArrayList<AlarmSetting>()
    var summary = GetAlarmSettingResponseData(0, emptyList())

    fun parse(): Boolean {
        // Four bytes is the minimum: byte 0, the two header bytes and the count.
        if (rawData.size < 4) {
            Log.d("GetAlarmSettingResponse", "SOUNDAR-2077 analyze getRawData().size:" + rawData.size)
            return false
        }

        try {
            header = rawData.sliceArray(IntRange(1, 2))
            val numOfAlarmSettings = rawData[3]
            Log.d("GetAlarmSettingResponse", "SOUNDAR-2077 analyze numOfAlarmSettings:" + numOfAlarmSettings?.toInt())
            // A zero count succeeds without touching summary, which keeps its zero count and empty
            // list.
            if (numOfAlarmSettings?.toInt() == 0) {
                Log.d(
                    "GetAlarmSettingResponse", "SOUNDAR-2077 analyze numOfAlarmSettings?.toInt() == 0"
                )
                return true
            }

            // Each alarm setting takes five bytes
            var position = 4

            // One record spans bytes 4–8 and two span bytes 4–13; a short array throws on the
            // first missing byte and parse returns false.
            for (i in 1..numOfAlarmSettings!!) {
                val alarmTag = rawData[position].toInt()
                val status = rawData[position + 1].toInt()
                val time1 = rawData[position + 2].toInt()
                val time2 = rawData[position + 3].toInt()
                val time3 = rawData[position + 4].toInt()
                val setting = AlarmSetting(alarmTag, status, time1, time2, time3)
                alarmSettings.add(setting)
                position += 5
            }

            // summary is updated only after all records parse, so a failure leaves it at its
            // previous values.
            summary.numberOfAlarmTags = numOfAlarmSettings?.toInt() ?: 0
            summary.alarmSettings = alarmSettings
        } catch (e: ArrayIndexOutOfBoundsException) {
            android.util.Log.d(
                "GetAlarmSettingResponse", "SOUNDAR-2077 analyze ArrayIndexOutOfBoundsException"
            )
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
