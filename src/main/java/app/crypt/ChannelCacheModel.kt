/*
 * A cache model backed by a coroutine Channel, which isFull recreates and getChannel creates
 * lazily; addEvent delivers only once a channel exists.
 */
package app.crypt

import app.cache.CacheEvent
import com.lordaren.ixvanex.lib.base.CacheModelInterface
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ChannelCacheModel : CacheModelInterface {
    private var channel : Channel<CacheEvent>? = null
    private var capacity : Int = 10

    override fun addEvent(event: CacheEvent) {
        // Each event gets its own coroutine on a new main scope. send suspends while the channel
        // is full, and nothing is sent when channel is null.
        MainScope().launch {
            channel?.send(event)
        }
    }

    override fun isFull(size: Int): Boolean {
        capacity = size
        // the channel created here always has room for 10 events
        channel = Channel(10)
        return true
    }

    override fun getChannel(): Channel<CacheEvent> {
        if (channel == null) {
            channel = Channel(capacity)
        }
        return channel!!
    }
}
