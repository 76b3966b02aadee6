/*
 * Wraps a raw reply and, once parse succeeds, exposes its two payload bytes through DataResponse.
 */
package app.responses

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import simple.SimpleResponseBase

@SdkMark(code = 547)
class SimpleResponse(
    rawData: ByteArray
) : SimpleResponseBase(rawData), DataResponse {

    private var data: ByteArray? = null
    override fun getData() = data

    /**
     * Takes bytes 1 and 2 inclusive and skips byte 0, so raw [a, b, c, d] gives [b, c].
     */
    fun parse(): Boolean {
        // Fewer than three bytes fails and leaves data unchanged.
        if (rawData.size < 3) {
            return false
        }
        // data
        data = rawData.sliceArray(IntRange(1, 2))
        return true
    }

    fun setData(data: ByteArray?) {
        this.data = data
    }

    @SdkMark(code = 547)
    companion object {
        /**
         * Runs once, when the companion is initialized.
         */
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
