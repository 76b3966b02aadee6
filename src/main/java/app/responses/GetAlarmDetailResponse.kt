/*
 * Parses a status reply: bytes 1–2 become the header returned by getRawStatus, and everything from
 * byte 3 on goes to parseStatus, whose result getStatusInfo returns.
 */
package app.responses

import app.data2.HeadphoneStatusData
import status.StatusParser
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetAlarmDetailResponse(rawData: ByteArray) : StatusParser(rawData),
    DataResponse {
    private var header: ByteArray? = null
    override fun getRawStatus() = header

    private var detail: HeadphoneStatusData? = null
    override fun getStatusInfo() = detail

    /**
     * Fewer than five bytes returns false and leaves both fields null, so parseStatus always gets
     * at least two bytes.
     */
    fun parse(): Boolean {
        if(rawData.size < 5){
            return false
        }
        header = rawData.sliceArray(IntRange(1,2))
        detail = parseStatus(rawData.sliceArray(IntRange(3, rawData.size - 1)))
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
