/*
 * Streams bytes through an MD5 digest in 8 KB reads and hex-encodes the result. The file method
 * opens the stream, closes it and hands it to the stream method, so any error in either ends as
 * "".
 */
package com.lordaren.karaoke.lib.lib_util.encryption

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

/** MD5 digests as 32 lower-case hex characters; "" when the data can't be read. */
object Md5Utils {
    @JvmStatic
    fun getMd5ByInputStream(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8192)
            while (true) {
                val read = inputStream.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
            // "%02x" pads each byte to two digits (0x0a gives "0a", -1 gives "ff"), so the 16
            // digest bytes always make 32 characters.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getMd5ByFile(file: File?): String {
        if (file == null || !file.isFile) return ""
        return try {
            FileInputStream(file).use { getMd5ByInputStream(it) }
        } catch (e: Exception) {
            ""
        }
    }
}
