/*
 * Serves as the base for parsed packets, holding the received bytes and rendering them as hex
 * text, or as an empty string when the conversion gives null.
 */
package packet

import bytes2.toHexString
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class RawPacket(val rawData: ByteArray)
{
    companion object
    {
        init
        {
            SdkLoadIndicator_547.trigger()
        }
    }

    fun toHexString(): String
    {
        return rawData.toHexString().orEmpty()
    }
}
