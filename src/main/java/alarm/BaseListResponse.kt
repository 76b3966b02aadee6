package alarm

import app.data2.ClearRingingAlarmData
import app.data2.RingingAlarmData
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Ringing-alarm list packet; subclasses keep the two bytes after the command code as payload and build the list data with the helpers.
 */
@SdkMark(code = 547)
abstract class BaseListResponse(rawData: ByteArray) : RawPacket(rawData) {
    abstract val payload: ByteArray?

    /** The ringing alarm tags read from the packet, count first. */
    protected fun buildRingingAlarmData(count: Int, items: List<Byte>): RingingAlarmData =
        RingingAlarmData(count, items)

    /** The answer to a clear-ringing-alarm request: result code, tag count and the tags. */
    protected fun buildParsed(result: Int, count: Int, items: ArrayList<Byte>): ClearRingingAlarmData =
        ClearRingingAlarmData(result, count, items)

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
