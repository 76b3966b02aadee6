/*
 * Pools heap ByteBuffers of one fixed size. Recycled buffers must have that capacity and not be
 * direct or check throws, and reused ones come back cleared and big-endian.
 */
package pool

import io.ktor.utils.io.pool.DefaultPool
import java.nio.ByteBuffer
import java.nio.ByteOrder

class HeapByteBufferPool(size: Int, private val bufferSize: Int) :
    DefaultPool<ByteBuffer>(size) {
    override fun produceInstance(): ByteBuffer {
        return ByteBuffer.allocate(bufferSize)
    }

    override fun validateInstance(instance: ByteBuffer) {
        check(instance.capacity() == bufferSize)
        check(!instance.isDirect)
    }

    override fun clearInstance(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }
}
