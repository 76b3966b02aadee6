/*
 * Base class for per-type task factories: subclasses supply the cache adapter, sender adapter and
 * sender, and createTask combines them with the type into a fresh CollectConfig.
 */
package collect

import com.lordaren.ixvanex.lib.base.CacheAdapter
import com.lordaren.ixvanex.lib.base.CsccManager
import com.lordaren.ixvanex.lib.base.Sender
import com.lordaren.ixvanex.lib.base.SenderAdapter
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface

abstract class CollectTaskFactory<T>(
    private val type: String,
    val dataTransformInterface: DataTransformInterface,
    val csccManager: CsccManager
) {
    fun createTask(): CollectConfig {
        // All three getters run on every createTask call, in this order, and the sender adapter's
        // type T is widened to * inside the config.
        return CollectConfig(type, getCacheAdapter(), getSenderAdapter(), getSender())
    }

    abstract fun getCacheAdapter(): CacheAdapter
    abstract fun getSenderAdapter(): SenderAdapter<T>
    abstract fun getSender(): Sender
}
