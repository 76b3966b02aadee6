/*
 * Decodes a connection-status frame: parseStatus copies bytes 1 and 2 into statusBytes and sets
 * connected when byte 3 is zero. isConnected reads that flag, which stays false until a parse
 * succeeds.
 */
package app.responses

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import status.BasePowerResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class ConnectStatusResponse(rawData: ByteArray) : BasePowerResponse(rawData), DataResponse {

    private var statusBytes: ByteArray? = null
    private var connected = false

    override fun getStatusBytes() = statusBytes

    fun parseStatus(): Boolean {
        val raw = rawData
        if (raw.size < 4) return false
        setStatusBytes(raw.copyOfRange(1, 3))
        // A zero status byte means connected: a byte 3 of 0 gives true, and 1 or any other nonzero
        // value gives false.
        connected = raw[3].toInt() == 0
        return true
    }

    fun isConnected() = connected

    fun setStatusBytes(value: ByteArray?) {
        statusBytes = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
