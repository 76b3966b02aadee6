/*
 * Shares one pool holding up to 128 reusable 4096-byte arrays, reached through getPool.
 */
package pool

import io.ktor.utils.io.pool.DefaultPool
import io.ktor.utils.io.pool.ObjectPool

object ByteArrayPool {
    private val pool = object : DefaultPool<ByteArray>(128) {
        override fun produceInstance(): ByteArray {
            return ByteArray(4096)
        }
    }

    fun getPool(): ObjectPool<ByteArray> {
        return pool
    }
}
