/*
 * Turns a string's UTF-8 bytes into a lowercase hexadecimal MD5 digest, two characters per digest
 * byte.
 */
package app.hash

import java.security.MessageDigest

object Md5Hasher {

    /**
     * 对字符串进行MD5哈希
     *
     * @param input 输入字符串
     * @return 32位 MD5字符串
     */
    fun hash(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val byteArray = md.digest(input.toByteArray())

        val sb = StringBuilder()
        for (byte in byteArray) {
            // Masking with 0xFF stops negative bytes from sign-extending: -1 gives "ff", and 10
            // gives "a", which is padded to "0a" so the result is always 32 characters.
            val hex = Integer.toHexString(byte.toInt() and 0xFF)
            if (hex.length == 1) {
                sb.append('0').append(hex)
            } else {
                sb.append(hex)
            }
        }
        return sb.toString()
    }
}
