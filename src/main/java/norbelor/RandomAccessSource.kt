package norbelor

import buffer.ByteStream
import java.io.Closeable
import java.io.IOException

// Byte source with random access; closed through java.io.Closeable.
interface RandomAccessSource : Closeable {
    // Reads up to `byteCount` bytes at `position` into `sink`.
    @Throws(IOException::class)
    fun n(sink: ByteStream, position: Long, byteCount: Long): Long
}
