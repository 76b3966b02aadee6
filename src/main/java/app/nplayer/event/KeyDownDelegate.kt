/*
 * Offers key presses to lifecycle-bound listeners in registration order until one consumes the
 * press. Listeners whose owner is below STARTED are skipped.
 */
package app.nplayer.event

import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.app.nplayer.event.delegate.IEventDelegate
import com.zaltatro.android.app.nplayer.event.listener.NPlayerKeyDownListener

class KeyDownDelegate : IEventDelegate<NPlayerKeyDownListener> {

    /**
     * LinkedHashSet keeps registration order and ignores a second add of an equal owner-listener
     * pair.
     */
    private val listeners: MutableSet<Pair<LifecycleOwner,NPlayerKeyDownListener>> = LinkedHashSet()


    override fun init() {
    }

    override fun register(owner: LifecycleOwner, listener: NPlayerKeyDownListener) {
        synchronized(listener) {
            listeners.add(Pair(owner, listener))
        }
    }

    /**
     * Returns true as soon as a listener returns true, so later listeners never see that key.
     * False means no listener consumed it, including when none is registered.
     */
    fun dispatchKeyDown(keyCode: Int, event: KeyEvent?):Boolean{
        for (pair in listeners) {
            val owner = pair.first
            val listener = pair.second
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) continue
            if (listener.onKeyDown(keyCode, event)){
                return true
            }
        }
        return false
    }

    /**
     * Removes only the first pair that holds this listener.
     */
    override fun unregister(listener: NPlayerKeyDownListener): Boolean {

        synchronized(listeners) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                if(iterator.next().second == listener){
                    iterator.remove()
                    return true
                }
            }
        }
        return false

    }

    override fun release() {
        listeners.clear()
    }
}
