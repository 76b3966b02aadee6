/*
 * Parses a reply that carries only a header, taken from bytes 1–2; byte 0 and anything after byte
 * 2 are not read.
 */
package app.responses

import alarmbase.ResponseBaseWithHeader
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetSingleHeaderResponse(rawData: ByteArray) : ResponseBaseWithHeader(rawData), DataResponse {
    override var header: ByteArray? = null

    fun parse(): Boolean {
        // Three bytes is the smallest array that contains byte 2.
        if(rawData.size < 3){
            return false
        }
        header = rawData.sliceArray(IntRange(1,2))
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
