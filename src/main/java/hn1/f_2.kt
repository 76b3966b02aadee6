package hn1

import java.security.MessageDigest

/**
 * MD5 digest of the bytes written (Md5Util's hexDigest): write feeds it, r ends it, v gives the lowercase hex text.
 */
class f_2 {
    private val digest: MessageDigest = MessageDigest.getInstance("MD5")

    fun write(bytes: ByteArray): f_2 {
        digest.update(bytes)
        return this
    }

    fun r(): Result = Result(digest.digest())

    class Result(private val bytes: ByteArray) {
        fun v(): String = bytes.joinToString("") { "%02x".format(it) }
    }
}
