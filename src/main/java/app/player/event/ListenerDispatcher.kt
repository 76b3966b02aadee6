package app.player.event

import com.zaltatro.android.app.nplayer.event.NPlayerEventOwner
import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener

/**
 * The listeners one owner (component, widget, sub-page, model) adds to the player page's event
 * registry: each is registered bound to the owner's lifecycle, and release() takes them all out.
 */
class ListenerDispatcher(private val owner: NPlayerEventOwner) {

    private val listeners: MutableList<INPlayerListener> = ArrayList()

    fun add(listener: INPlayerListener) {
        listeners.add(listener)
        owner.getEventRegistry().register(owner.getLifecycleOwner(), listener)
    }

    fun release() {
        val registry = owner.getEventRegistry()
        listeners.forEach { registry.unregister(it) }
        listeners.clear()
    }
}
