/*
 * Parses a block reply: the header comes from bytes 1–2 and a count from byte 3, followed by a
 * payload of twice that many bytes.
 */
package app.responses

import blockbase.ResponseBaseWithPayload
import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetByteBlocksResponse(rawData: ByteArray) : ResponseBaseWithPayload(rawData),
    DataResponse {

    override var header: ByteArray? = null
    override var payload: ByteArray? = null

    fun parse(): Boolean {
        if(rawData.size < 4){
            return false
        }
        header = rawData.sliceArray(IntRange(1,2))
        val length = rawData[3] * 2
        // The array must be exactly that long; a count of 3 gives a six-byte payload at bytes 4–9
        // and requires ten bytes in total.
        if(4 + length != rawData.size){
            return false
        }
        payload = rawData.sliceArray(IntRange(4, 3 + length))
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
