/*
 * Decodes an alarm-settings list. Bytes 1–2 go to payload, byte 3 is the entry count, and
 * five-byte entries follow from byte 4; each entry becomes an AlarmSetting in entries. parse then
 * stores the count and the list in header, whose setter is private, so only this class can replace
 * it.
 */
package app.events

import alarm.BaseResponse2
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataEvent
import app.data2.AlarmSetting
import app.data2.GetAlarmSettingResponseData
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class EntryListPacket(rawData: ByteArray) : BaseResponse2(rawData), DataEvent {
    override var payload: ByteArray? = null
    val entries: ArrayList<AlarmSetting> = ArrayList()
    /**
     * Starts with count 0 and an empty list, and stays that way when the count byte is 0, since
     * parse returns early.
     */
    var header: GetAlarmSettingResponseData = GetAlarmSettingResponseData(0, emptyList())
        private set

    fun parse(): Boolean {
        val dataBytes = rawData
        if (dataBytes.size < 4) {
            return false
        } else {
            try {
                this.payload = dataBytes.sliceArray(1..2)
                // The count is a signed byte, so values of 0x80 and above are negative; the 1 <=
                // count check then skips the loop, and header records that negative count with no
                // entries.
                val count = dataBytes[3]
                if (count == 0.toByte()) {
                    return true
                }
                var counter = 1
                var offset = 4
                // Example: with count 2 the loop reads bytes 4–8 and then 9–13, so the frame needs
                // at least 14 bytes. The loop stops once counter reaches the count.
                if (1 <= count) {
                    // Each entry takes five consecutive bytes.
                    while (true) {
                        val tag = dataBytes[offset]
                        val status = dataBytes[offset + 1]
                        val day = dataBytes[offset + 2]
                        val hour = dataBytes[offset + 3]
                        val minute = dataBytes[offset + 4]
                        offset += 5
                        val setting = AlarmSetting(
                            tag.toInt(),
                            status.toInt(),
                            day.toInt(),
                            hour.toInt(),
                            minute.toInt()
                        )
                        entries.add(setting)
                        if (counter == count.toInt()) break
                        counter++
                    }
                }
                header.numberOfAlarmTags = count.toInt()
                header.alarmSettings = entries
                return true
            } catch (e: ArrayIndexOutOfBoundsException) {
                return false
            }
        }
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
