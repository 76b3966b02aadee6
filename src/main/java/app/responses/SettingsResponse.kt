/*
 * Decodes a settings frame of at least 11 bytes. Bytes 1 and 2 become settingsBytes, exposed as
 * data. Three slices, indexes 3 to 4, 5 to 6 and 7 to 10, go to parseDeviceInfo, and its
 * CapabilitiesData is exposed as info.
 */
package app.responses

import app.data2.CapabilitiesData

import app.device4.BaseDeviceInfo

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class SettingsResponse(rawData: ByteArray) : BaseDeviceInfo(rawData), DataResponse {

    private var settingsBytes: ByteArray? = null
    private var settings: CapabilitiesData? = null

    override val info get() = settings
    override val data get() = settingsBytes

    fun parseSettings(): Boolean {
        val raw = rawData
        // Index 10 is the last byte sliced, which sets the 11-byte minimum; any bytes after it are
        // ignored.
        if (raw.size < 11) return false
        setSettingsBytes(raw.copyOfRange(1, 3))
        setSettings(parseDeviceInfo(raw.copyOfRange(3, 5), raw.copyOfRange(5, 7), raw.copyOfRange(7, 11)))
        return true
    }

    fun setSettings(value: CapabilitiesData?) {
        settings = value
    }

    fun setSettingsBytes(value: ByteArray?) {
        settingsBytes = value
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
