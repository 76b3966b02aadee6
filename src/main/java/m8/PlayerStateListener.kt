package m8

import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener
import com.zaltatro.common.player.manager.IPlayStateListener.PlayStateListenerStub

/**
 * Combines the play-state stub with INPlayerListener, so one object fills both roles.
 */
abstract class PlayerStateListener : PlayStateListenerStub(), INPlayerListener {
    /** An error that ended playback; nothing by default. */
    open fun onErrorFinished(error: Int) {}
}
