/*
 * Immutable record of one alarm's tag, status, day of week, hour and minute; initializing the
 * class first calls SdkLoadIndicator_547.trigger().
 */
package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
data class AlarmSetting(
    val alarmTag: Int,
    val status: Int,
    val dayOfWeek: Int,
    val hour: Int,
    val minute: Int,
) {
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }

    override fun toString(): String =
        "AlarmSettingsData(alarmTag=$alarmTag, status=$status, dayOfWeek=$dayOfWeek, hour=$hour, minute=$minute)"
}
