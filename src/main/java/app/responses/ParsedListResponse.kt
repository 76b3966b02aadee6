/*
 * Decodes a list frame. Bytes 1 and 2 become dataBytes, exposed as payload; byte 3 is a type where
 * zero marks the list empty; byte 4 is an item count. That many bytes after the count are appended
 * to itemData. buildParsed then turns type, count and items into the ClearRingingAlarmData stored
 * as parsed.
 */
package app.responses

import app.data2.ClearRingingAlarmData
import app.data2.RingingAlarmData

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import alarm.BaseListResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class ParsedListResponse(rawData: ByteArray) : BaseListResponse(rawData), DataResponse {

    private var dataBytes: ByteArray? = null
    private var itemCount = 0
    private var type = 0
    private var empty = false
    private val itemData: ArrayList<Byte> = ArrayList()
    private var ringingAlarm = RingingAlarmData(0, emptyList())
    private var parsed: ClearRingingAlarmData? = null

    override val payload: ByteArray? get() = dataBytes

    fun parse(): Boolean {
        val raw = rawData
        if (raw.size < 5) return false
        // A count larger than the bytes present makes the loop read past the end. The exception is
        // caught and parse returns false, but fields set before it keep their values.
        return try {
            setDataBytes(raw.copyOfRange(1, 3))
            setType(raw[3].toInt())
            empty = getType() == 0
            // The conversion keeps the sign, so a count byte of 0x80 or above is negative and the
            // loop adds nothing.
            val count = raw[4].toInt()
            setItemCount(count)
            // item bytes follow the count byte at index 4
            var i = 1
            // i runs from 1 to count and reads raw[i + 4], so a count of 2 reads indexes 5 and 6.
            while (i <= getItemCount()) {
                getItems().add(raw[i + 4])
                i++
            }
            setParsed(buildParsed(getType(), getItemCount(), getItems()))
            true
        } catch (e: ArrayIndexOutOfBoundsException) {
            false
        }
    }

    fun getParsed() = parsed

    fun getItemCount() = itemCount

    fun getType() = type

    fun getItems() = itemData

    fun setParsed(value: ClearRingingAlarmData?) {
        parsed = value
    }

    fun setDataBytes(value: ByteArray?) {
        dataBytes = value
    }

    fun setItemCount(value: Int) {
        itemCount = value
    }

    fun setType(value: Int) {
        type = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
