/*
 * Pairs a count of ringing alarm tags with the tag bytes; the count is stored as given, not
 * derived from the list.
 */
package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547) data class RingingAlarmData(
    private val numberOfRingingAlarmTags: Int,
    private val ringingAlarmTags: List<Byte>
) {
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
