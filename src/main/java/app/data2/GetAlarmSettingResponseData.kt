package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 *
 * @property [numberOfAlarmTags] number of alarm tags
 * @property [alarmSettings] alarm setting list
 */
@SdkMark(code = 547)
data class GetAlarmSettingResponseData internal constructor(
    var numberOfAlarmTags : Int,
    var alarmSettings : List<AlarmSetting>?
){
    init{
        // Turns a null list into an empty one only at construction, so
        // GetAlarmSettingResponseData(0, null) equals GetAlarmSettingResponseData(0, emptyList()).
        this.alarmSettings = this.alarmSettings ?: emptyList()
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
