/*
 * Decodes a current-time frame of at least 8 bytes into ID bytes, a success flag and day-of-week,
 * hour, minute and second values, then bundles the four time values into a CurrentTimeData. The
 * getters return only zero or null until parseCurrentTime has run, and each decoded step is logged
 * at debug level.
 */
package app.responses

import android.util.Log

import app.data2.CurrentTimeData

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import clock.BaseTimeResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class CurrentTimeResponse(rawData: ByteArray) : BaseTimeResponse(rawData), DataResponse {

    private var idBytes: ByteArray? = null
    private var success = false
    private var hour: Byte = 0
    private var minute: Byte = 0
    private var second: Byte = 0
    private var dayOfWeek: Byte = 0
    private var currentTime: CurrentTimeData? = null

    override fun getIdBytes() = idBytes

    fun parseCurrentTime(): Boolean {
        val raw = rawData
        // Indexes up to 7 are read, so a shorter frame returns false and leaves every field at its
        // default.
        if (raw.size < 8) return false
        val rawCopy = raw.contentToString()
        Log.d("CurrentTimeResponse", "analyze getRawData():" + rawCopy)
        setIdBytes(raw.copyOfRange(1, 3))
        val idString = getIdBytes().contentToString()
        Log.d("CurrentTimeResponse", "analyze id:" + idString + " pos:3")
        // Byte 3 is a status code where zero means success; the time fields are still read and
        // stored when it is nonzero.
        success = raw[3].toInt() == 0
        Log.d("CurrentTimeResponse", "analyze isSuccess:" + success + " pos:3")
        setDayOfWeek(raw[4])
        Log.d("CurrentTimeResponse", "analyze dayOfWeek:" + dayOfWeek + " pos:5")
        setHour(raw[5])
        Log.d("CurrentTimeResponse", "analyze hour:" + hour + " pos:6")
        setMinute(raw[6])
        Log.d("CurrentTimeResponse", "analyze minute:" + minute + " pos:7")
        setSecond(raw[7])
        Log.d("CurrentTimeResponse", "analyze second:" + second + " pos:8")
        // Built from the getters after all four setters have run, so it holds the values just
        // parsed: bytes 4 to 7 of 2, 13, 5, 0 give day 2, hour 13, minute 5, second 0.
        setCurrentTime(CurrentTimeData(getDayOfWeek(), getHour(), getMinute(), getSecond()))
        return true
    }

    fun getCurrentTime() = currentTime

    fun getHour() = hour

    fun getMinute() = minute

    fun getSecond() = second

    fun getDayOfWeek() = dayOfWeek

    fun setCurrentTime(value: CurrentTimeData?) {
        currentTime = value
    }

    fun setHour(value: Byte) {
        hour = value
    }

    fun setIdBytes(value: ByteArray?) {
        idBytes = value
    }

    fun setMinute(value: Byte) {
        minute = value
    }

    fun setSecond(value: Byte) {
        second = value
    }

    fun setDayOfWeek(value: Byte) {
        dayOfWeek = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
