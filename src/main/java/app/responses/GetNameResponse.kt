/*
 * Parses a name reply: the header comes from bytes 1–2 and an index from byte 3, and the name is
 * built by formatAddress from byte 4 to the end.
 */
package app.responses

import jp.co.draratro.hes.device.comm.autoplaylib.dataunit.DataResponse
import namebase.ResponseBaseWithName
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 547)
internal class GetNameResponse(rawData: ByteArray) : ResponseBaseWithName(rawData), DataResponse {

    override var header: ByteArray? = null
    override var name: String? = null

    var index: Int = 0
    var enabled: Boolean = false
        private set

    fun parse(): Boolean {
        // The ten-byte minimum means formatAddress always receives at least six bytes.
        if(rawData.size < 10){
            return false
        }
        header = rawData.sliceArray(IntRange(1,2))
        index = rawData[3].toInt()
        // enabled is true only for index 0.
        enabled = index == 0
        name = formatAddress(rawData.sliceArray(IntRange(4, rawData.size - 1)))
        return true
    }

    @SdkMark(code = 547)
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
