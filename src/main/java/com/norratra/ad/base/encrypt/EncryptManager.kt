package com.norratra.ad.base.encrypt

import com.norratra.ad.log3.CoreLog
import java.security.MessageDigest

/**
 * Digests of the ad SDK: [encrypt] of one text is its MD5 in lower-case hex (the cache file
 * names of urls, tickets, bidding ids); [encrypt] of a key and values signs them (MD5 of the
 * values joined by "|" after the key); [buildClientId] joins device values into the client id
 * source.
 */
object EncryptManager {

    private const val TAG = "EncryptManager"
    private val HEX = "0123456789abcdef".toCharArray()

    @JvmStatic
    fun encrypt(text: String?): String {
        if (text == null) {
            return ""
        }
        return try {
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            val out = CharArray(digest.size * 2)
            for (i in digest.indices) {
                val v = digest[i].toInt() and 0xff
                out[i * 2] = HEX[v ushr 4]
                out[i * 2 + 1] = HEX[v and 0x0f]
            }
            String(out)
        } catch (e: Exception) {
            CoreLog.logException(TAG, "md5 error", e)
            ""
        }
    }

    /**
     * Signature of [values] under [key]; the order of the values counts.
     */
    @JvmStatic
    fun encrypt(key: String, vararg values: Any?): String {
        val builder = StringBuilder(key)
        for (value in values) {
            builder.append('|').append(value ?: "")
        }
        // As String? it takes the one-text digest; a plain String would resolve to this overload again.
        return encrypt(builder.toString() as String?)
    }

    @JvmStatic
    fun buildClientId(vararg values: Any?): String {
        return values.joinToString("|") { it?.toString() ?: "" }
    }
}
