/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the first four uppercase hex digits of the
 * digest.
 */
package app.hash2

import java.security.MessageDigest
import sdk.SdkLoadIndicator_549
import sdk.SdkMark

@SdkMark(code = 549)
object Sha1Hasher {
    init {
        SdkLoadIndicator_549.trigger()
    }

    private fun hash(type: String, input: String?): String {
        if (input == null)
            return ""
        val bytes = MessageDigest
                .getInstance(type)
                .digest(input.toByteArray())
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach {
            val i = it.toInt()
            // it.toInt() sign-extends, but the 0x0f masks keep each nibble in 0..15, so byte -1
            // gives "FF".
            result.append("0123456789ABCDEF"[i shr 4 and 0x0f])
            result.append("0123456789ABCDEF"[i and 0x0f])
        }

        return result.toString()
    }

    fun getShortSha1(input: String?): String {
        val sha1 = hash("SHA-1", input)
        // Four hex digits cover the first two of the digest's 20 bytes.
        return sha1.let{ it.substring(0, 4) }
    }
}
