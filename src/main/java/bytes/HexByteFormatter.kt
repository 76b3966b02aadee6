/*
 * Formats one byte as two uppercase hex digits, so -1 becomes "FF".
 */
package bytes

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
object HexByteFormatter {
    init {
        SdkLoadIndicator_547.trigger()
    }

    fun formatByte(b: Byte): CharSequence {
        return String.format("%02X", b)
    }
}
