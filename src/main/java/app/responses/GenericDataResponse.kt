/*
 * Holds a raw frame and, after parseHeader, returns bytes 1 and 2 from computePrimary. payload is
 * never assigned in this class, so computeSecondary yields null.
 */
package app.responses

import device.payload.RawPayload

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class GenericDataResponse(rawData: ByteArray) : RawPayload(rawData), DataResponse {

    private var header: ByteArray? = null
    private var payload: ByteArray? = null

    override fun computePrimary() = header
    override fun computeSecondary() = payload

    fun parseHeader(): Boolean {
        val raw = rawData
        // A frame under 3 bytes returns false and leaves header null.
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
