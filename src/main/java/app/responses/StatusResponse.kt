/*
 * Wraps a raw status reply; parse extracts two payload bytes plus enabled and ready flags, and
 * isActive reports ready.
 */
package app.responses

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import status.StatusResponseBase

@SdkMark(code = 547)
class StatusResponse(
    rawData: ByteArray
) : StatusResponseBase(rawData), DataResponse {

    private var data: ByteArray? = null
    private var ready = false

    override fun getData() = data
    override fun isActive() = ready

    // StatusResponse
    private var enabled = false

    /**
     * Byte 0 is skipped and bytes 1–2 become data. Enabled is true only when byte 3 is zero. Ready
     * is true only when byte 4 is exactly 1, so 0, 2 or any other value leaves it false.
     */
    fun parse(): Boolean {
        // Needs five bytes; shorter input returns false and keeps the earlier values.
        if (rawData.size < 5) {
            return false
        }
        // data
        data = rawData.sliceArray(IntRange(1, 2))
        // enabled
        enabled = rawData[3].toInt() == 0
        // ready
        ready = rawData[4].toInt() == 1
        return true
    }

    /**
     * Overrides the parsed ready flag, which isActive then reports.
     */
    fun setReady(enabled: Boolean) {
        ready = enabled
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
