/*
 * Byte array helpers: bracketed uppercase hex text such as [0A, FF] (null stays null), and
 * element-by-element comparison.
 */
package bytes2

fun ByteArray?.toHexString(): String? {
    return this?.joinToString(prefix = "[", postfix = "]") {
        String.format("%02X", it)
    }
}

infix fun ByteArray.equal(byteArray: ByteArray): Boolean {
    forEachIndexed { index, byte ->
        if (byte != byteArray[index]) {
            return false
        }
    }
    return true
}
