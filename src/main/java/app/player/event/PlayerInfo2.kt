package app.player.event

import android.view.KeyEvent
import androidx.lifecycle.LifecycleOwner
import app.nplayer.event.BroadcastEventDelegate
import app.nplayer.event.KeyDownDelegate
import app.nplayer.event.LiveEventDelegate
import app.nplayer.event.PlaybackEventHandler
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener
import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.android.app.nplayer.event.listener.NPlayerKeyDownListener
import m8.LiveEventListener
import m8.PlayerStateListener

/**
 * The player page's event registry: key presses, player broadcasts, playback callbacks and live
 * events, each kept by its own delegate. A listener is registered with every delegate whose kind
 * it implements, bound to its owner's lifecycle.
 */
class PlayerInfo2(private val playerContext: NPlayerContext) {

    private val keyDownDelegate = KeyDownDelegate()
    private val broadcastDelegate = BroadcastEventDelegate()
    private val playbackDelegate = PlaybackEventHandler(playerContext)
    private val liveEventDelegate by lazy { LiveEventDelegate(playerContext.getFragment()) }

    fun initialize() {
        keyDownDelegate.init()
        broadcastDelegate.init()
        playbackDelegate.init()
        liveEventDelegate.init()
    }

    fun release() {
        keyDownDelegate.release()
        broadcastDelegate.release()
        playbackDelegate.release()
        liveEventDelegate.release()
    }

    /** Offers a key press to the key listeners; true when one consumed it. */
    fun handleKey(keyCode: Int, event: KeyEvent?): Boolean = keyDownDelegate.dispatchKeyDown(keyCode, event)

    fun register(owner: LifecycleOwner, listener: INPlayerListener) {
        if (listener is NPlayerKeyDownListener) keyDownDelegate.register(owner, listener)
        if (listener is NPlayerBroadcastListener) broadcastDelegate.register(owner, listener)
        if (listener is PlayerStateListener) playbackDelegate.register(owner, listener)
        if (listener is LiveEventListener<*>) liveEventDelegate.register(owner, listener)
    }

    /** True when the listener was registered with any delegate. */
    fun unregister(listener: INPlayerListener): Boolean {
        var removed = false
        if (listener is NPlayerKeyDownListener) removed = keyDownDelegate.unregister(listener) || removed
        if (listener is NPlayerBroadcastListener) removed = broadcastDelegate.unregister(listener) || removed
        if (listener is PlayerStateListener) removed = playbackDelegate.unregister(listener) || removed
        if (listener is LiveEventListener<*>) removed = liveEventDelegate.unregister(listener) || removed
        return removed
    }
}
