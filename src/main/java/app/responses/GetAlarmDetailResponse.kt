package app.responses

import alarm.AlarmDetail
import detailbase.ResponseBaseWithDetail
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetAlarmDetailResponse(rawData: ByteArray) : ResponseBaseWithDetail(rawData),
    DataResponse {
    override var header: ByteArray? = null

    override var detail: AlarmDetail? = null

    /**
     * Needs at least two bytes from index 3 onward. All of them, up to the last byte, go to
     * parseStatus.
     */
    fun parse(): Boolean {
        if(getRawData().size < 5){
            return false
        }
        header = getRawData().sliceArray(IntRange(1,2))
        detail = parseStatus(getRawData().sliceArray(IntRange(3, getRawData().size - 1)))
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
