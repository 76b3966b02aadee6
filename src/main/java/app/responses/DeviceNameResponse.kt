/*
 * Decodes a frame of at least 9 bytes. Bytes 1 and 2 go to nameBytes, which getAddressBytes
 * returns. Every byte from index 3 to the end goes to formatAddress, and its string is what
 * getDeviceName returns.
 */
package app.responses

import app.bluetooth.BdAddressDevice

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class DeviceNameResponse(rawData: ByteArray) : BdAddressDevice(rawData), DataResponse {

    private var nameBytes: ByteArray? = null
    private var deviceName: String? = null

    override fun getAddressBytes() = nameBytes
    override fun getDeviceName() = deviceName

    fun parseDeviceName(): Boolean {
        val raw = rawData
        // The 9-byte minimum leaves at least 6 bytes from index 3 onward for formatAddress.
        if (raw.size < 9) return false
        setNameBytes(raw.copyOfRange(1, 3))
        setDeviceName(formatAddress(raw.copyOfRange(3, raw.size)))
        return true
    }

    fun setDeviceName(value: String?) {
        deviceName = value
    }

    fun setNameBytes(value: ByteArray?) {
        nameBytes = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
