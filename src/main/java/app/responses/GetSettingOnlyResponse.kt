/*
 * Parses a reply that carries one setting: the header comes from bytes 1–2, and an AlarmConfig is
 * built by parseConfig from bytes 3 and 4.
 */
package app.responses

import alarm.AlarmConfig
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import settingbase.ResponseBaseWithSettingOnly

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetSettingOnlyResponse(rawData: ByteArray) : ResponseBaseWithSettingOnly(rawData),
    DataResponse {
    override var header: ByteArray? = null
    var setting: AlarmConfig? = null

    fun parse(): Boolean {
        // Six bytes are required even though only bytes 1–4 are read; byte 5 onward is ignored.
        if(rawData.size < 6){
            return false
        }
        header = rawData.sliceArray(IntRange(1,2))
        setting = parseConfig(rawData.sliceArray(IntRange(3,4)))
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
