/*
 * Wraps a raw response frame and, once parseHeader is called, exposes bytes 1 and 2 as the header.
 * body is never assigned in this class, so getBody returns null.
 */
package app.responses

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import status.BaseRawResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class ByteArrayResponse(rawData: ByteArray) : BaseRawResponse(rawData), DataResponse {

    private var header: ByteArray? = null
    private var body: ByteArray? = null

    override fun getHeader() = header
    override fun getBody() = body

    fun parseHeader(): Boolean {
        val raw = rawData
        // Index 2 must exist, so a frame shorter than 3 bytes returns false and leaves header
        // null. Byte 0 is skipped.
        if (raw.size < 3) return false
        setHeader(raw.copyOfRange(1, 3))
        return true
    }

    fun setHeader(value: ByteArray?) {
        header = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
