/*
 * Exposes one shared ObjectPool of heap ByteBuffers that callers borrow from and recycle into.
 */
package buffer

import io.ktor.utils.io.pool.ObjectPool
import java.nio.ByteBuffer
import pool.HeapByteBufferPool

val pool: ObjectPool<ByteBuffer> = HeapByteBufferPool(2048, 4098)
