package app.responses

import alarm.AlarmGroup
import alarm.AlarmSetting
import alarmbase.ResponseBaseWithFlag
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetAlarmListStatusResponse(rawData: ByteArray) : ResponseBaseWithFlag(rawData),
    DataResponse {
    override var header: ByteArray? = null
    var enabled: Boolean = false
    val alarms = ArrayList<AlarmSetting>()
    val summary = AlarmGroup(0, 0, null)

    /**
     * Layout: header at bytes 1–2, flag at 3, count at 4, then five-byte settings from byte 5.
     * Needs at least 5 bytes.
     */
    fun parse(): Boolean {
        if (getRawData().size < 5) {
            return false
        }

        try {
            header = getRawData().sliceArray(IntRange(1, 2))
            // True only when byte 3 is zero. The raw value is also stored in summary.result.
            enabled = getRawData()[3].let {
                it.toInt() == 0
            }

            val numOfAlarmSettings = getRawData()[4].let {
                it.toInt()
            }

            // Each alarm setting takes five bytes
            var position = 5

            // For example, a count of 2 reads bytes 5–9 and 10–14, so 15 bytes are needed. A
            // shortfall throws and parse returns false.
            for (i in 1..numOfAlarmSettings) {
                alarms.add(
                    AlarmSetting(
                        getRawData()[position].toByte(),
                        getRawData()[position + 1].toByte(),
                        getRawData()[position + 2].toByte(),
                        getRawData()[position + 3].toByte(),
                        getRawData()[position + 4].toByte()
                    )
                )
                position += 5
            }

            // Filled only after every setting has been read. Bytes 3 and 4 are read again from the
            // raw data.
            summary.let {
                it.result = getRawData()[3].toInt()
                it.numberOfAlarmTags = getRawData()[4].toInt()
                it.alarmSettings = alarms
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
