/*
 * Decodes a ringing-alarm list. Bytes 1–2 go to payload, byte 3 is the item count, and one byte
 * per item follows from byte 4. parse collects those bytes in items and passes count and items to
 * buildRingingAlarmData to fill summary.
 */
package app.events

import alarm.BaseListResponse
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import app.data2.RingingAlarmData
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class ResponseListPacket(rawData: ByteArray) : BaseListResponse(rawData), DataResponse {
    override var payload: ByteArray? = null
    var items: ArrayList<Byte> = ArrayList()
        private set
    var count: Int = 0
    var summary: RingingAlarmData = RingingAlarmData(0, emptyList())

    fun parse(): Boolean {
        val bytes = rawData
        if (bytes.size < 4) {
            return false
        } else {
            try {
                payload = bytes.sliceArray(1..2)
                // toInt keeps the sign, so a count byte of 0x80 or above is negative; the loop is
                // then skipped, and summary is built from that count and an empty list.
                count = bytes[3].toInt()
                if (count == 0) {
                    return true
                } else {
                    var counter = 1
                    var offset = 4
                    if (1 <= count) {
                        // Example: count 3 reads bytes 4, 5 and 6, so the frame needs at least 7
                        // bytes.
                        while (true) {
                            val item = bytes[offset++]
                            items.add(item)
                            if (counter == count) break
                            counter++
                        }
                    }
                    summary = buildRingingAlarmData(count, items)
                    return true
                }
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
