/*
 * Base for RawPacket types whose getData returns what the subclass gives from getRawBytes.
 * Initializing the class triggers SdkLoadIndicator_547.
 */
package app.rawdata

import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class RawDataBase(rawData: ByteArray) : RawPacket(rawData) {

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }

    abstract fun getRawBytes(): ByteArray?
    fun getData(): ByteArray? {
        return getRawBytes()
    }

}
