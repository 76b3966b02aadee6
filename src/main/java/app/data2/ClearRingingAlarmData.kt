package app.data2

import java.util.ArrayList

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 *
 * @property [result] operation result
 * @property [numberOfRingingAlarmTags] number of ringing alarm tags
 * @property [ringingAlarmTags] ringing alarm tag list
 */
@SdkMark(code = 547)
data class ClearRingingAlarmData internal constructor(
    val result : Int,
    val numberOfRingingAlarmTags : Int,
    val ringingAlarmTags : ArrayList<Byte>
) {
    /**
     * Nothing ties numberOfRingingAlarmTags to ringingAlarmTags.size. The mutable list also feeds
     * equals and hashCode.
     */
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
