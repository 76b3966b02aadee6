/*
 * Mutable response holder for an alarm-setting request: a result code, a tag count and an optional
 * AlarmSetting list, each replaceable through a setter.
 */
package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547) data class SetAlarmSettingResponseData(
    private var result: Int,
    private var numberOfAlarmTags: Int,
    private var alarmSettings: ArrayList<AlarmSetting>?
) {
    /**
     * Keeps the caller's list by reference, so later changes to it show here; null is accepted.
     */
    fun setAlarmSettings(alarmSettings: ArrayList<AlarmSetting>?) {
        this.alarmSettings = alarmSettings
    }

    fun setNumberOfAlarmTags(numberOfAlarmTags: Int) {
        this.numberOfAlarmTags = numberOfAlarmTags
    }

    fun setResult(result: Int) {
        this.result = result
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
