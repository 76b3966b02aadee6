/*
 * Decodes a power-status frame: parseStatus copies bytes 1 and 2 into statusBytes and sets powerOn
 * when byte 3 is zero. A frame under 4 bytes returns false and leaves powerOn false.
 */
package app.responses

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import status.BasePowerResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class PowerStatusResponse(rawData: ByteArray) : BasePowerResponse(rawData), DataResponse {

    private var statusBytes: ByteArray? = null
    private var powerOn = false

    override fun getStatusBytes() = statusBytes

    fun parseStatus(): Boolean {
        val raw = rawData
        if (raw.size < 4) return false
        setStatusBytes(raw.copyOfRange(1, 3))
        // A byte 3 of 0 gives true, and 1 or any other nonzero value gives false.
        powerOn = raw[3].toInt() == 0
        return true
    }

    fun isPowerOn() = powerOn

    fun setStatusBytes(value: ByteArray?) {
        statusBytes = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
