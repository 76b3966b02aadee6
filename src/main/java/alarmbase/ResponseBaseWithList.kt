package alarmbase

import app.data2.RingingAlarmData
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * Ringing-alarm response with a header; createAlarmSummary builds the list data from the tags read.
 */
@SdkMark(code = 547)
abstract class ResponseBaseWithList(rawData: ByteArray) : RawPacket(rawData) {
    abstract val header: ByteArray?

    /** The ringing alarm tags read from the packet, count first. */
    protected fun createAlarmSummary(count: Int, entries: List<Byte>): RingingAlarmData =
        RingingAlarmData(count, entries)

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
