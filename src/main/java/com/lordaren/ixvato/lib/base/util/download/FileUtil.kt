/*
 * Copies an InputStream into a file in 16384-byte chunks and reports the running byte count after
 * each chunk. It returns false and deletes the file when opening or writing fails. The input
 * stream is not closed here.
 */
package com.lordaren.ixvato.lib.base.util.download

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

private const val STREAM_READ_BUFFER_SIZE = 16384

private fun InputStream.readStreamBuffered(onBufferRead: (size: Int, buffer: ByteArray) -> Unit) {
    val buffer = ByteArray(STREAM_READ_BUFFER_SIZE)
    var n = read(buffer)
    while (n != -1) {
        onBufferRead(n, buffer)
        n = read(buffer)
    }
}

fun InputStream.saveToFile(
        file: File,
        totalSize: Long,
        progressCallback: SaveProgressCallback?
): Boolean {
    val stream = try {
        FileOutputStream(file)
    } catch (e: Throwable) {
        e.printStackTrace()
        // Removes any file left behind when opening it for writing failed.
        file.delete()
        return false
    }
    try {
        stream.use { output ->
            var count = 0L
            readStreamBuffered { size, buffer ->
                output.write(buffer, 0, size)
                count += size
                // Example: after two full reads, count is 32768. totalSize is passed through
                // unchanged.
                progressCallback?.onProgress(count, totalSize)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        file.delete()
        return false
    }
    return true
}
