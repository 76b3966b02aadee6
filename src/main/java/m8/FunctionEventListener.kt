/*
 * Adapts a lambda into a LiveEventListener by passing each received event to it.
 */
package m8

import com.zaltatro.android.app.nplayer.event.core.LiveEvent

class FunctionEventListener<T : LiveEvent>(type: Class<T>, private val call: (event: T) -> Unit) : LiveEventListener<T>(type) {
    override fun onEventReceived(event: T) {
        call(event)
    }
}
