/*
 * Byte array helpers that produce a bracketed hex dump such as "[0A, FF]" and fold the bytes
 * big-endian into an Int.
 */
@file:SdkMark(code = 547)

package bytes

import com.google.common.primitives.UnsignedBytes
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

private val sdkLoadIndicator = SdkLoadIndicator_547.trigger()

fun ByteArray.toHexString(): String {
    return joinToString(
        prefix = "[",
        postfix = "]"
    ) { HexByteFormatter.formatByte(it) }
}

/**
 * For example, [0x01, 0x02] gives 258 and an empty array gives 0; with more than four bytes, only
 * the last four remain after shifting.
 */
fun ByteArray.toInt(): Int {
    var result = 0
    for (i: Int in this.indices) {
        val u = UnsignedBytes.toInt(getOrNull(i) ?: 0)
        result = result shl 8 or (u and 0xff)
    }
    return result
}
