/*
 * Holds one collection channel's type together with its cache adapter, sender adapter and sender,
 * plus the started, finished and enabled flags that callers read and set. A new config starts not
 * started, not finished and enabled.
 */
package collect

import com.lordaren.ixvanex.lib.base.CacheAdapter
import com.lordaren.ixvanex.lib.base.Sender
import com.lordaren.ixvanex.lib.base.SenderAdapter

class CollectConfig constructor(
    val type: String,
    val cacheAdapter: CacheAdapter,
    val senderAdapter: SenderAdapter<*>,
    val sender: Sender
) {
    private var started = false
    private var finished = false
    private var enabled = true

    fun isStarted(): Boolean {
        return started
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun isFinished(): Boolean {
        return finished
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }
}
