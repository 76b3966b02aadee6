package norbelor

import okio.Buffer
import java.io.Closeable
import java.io.IOException

// Byte source with random access; closed through java.io.Closeable.
interface RandomAccessSource : Closeable {
    // Reads up to `byteCount` bytes at `position` into `sink`.
    @Throws(IOException::class)
    fun n(sink: Buffer, position: Long, byteCount: Long): Long
}
