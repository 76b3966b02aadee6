/*
 * Base widget of the player page, wrapping a root view and the shared NPlayerContext. From that
 * context it takes its Android context, the playback state it uses as its event registry, the
 * fragment lifecycle owner and the work looper. It holds the currently bound music and a listener
 * dispatcher that is created on first use. release frees that dispatcher, and the other lifecycle
 * hooks are empty for subclasses.
 */
package app.nplayer.widget

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import app.player.event.ListenerDispatcher
import app.player.event.PlayerInfo2
import kotlin.lazy
import kotlin.LazyThreadSafetyMode
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.android.app.nplayer.event.NPlayerEventOwner
import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener
import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * 播放页 Widget。
 */
abstract class NPlayerWidget(private val playerContext: NPlayerContext, private val rootView: View) : NPlayerEventOwner {

    /**
     * Created lazily with no synchronization, so the first access should come from one thread.
     * release also reads value, which builds the dispatcher even if no listener was ever added.
     */
    private val eventHelper: Lazy<ListenerDispatcher> = lazy(LazyThreadSafetyMode.NONE) {
        createEventHelper(this)
    }

    private var music: KGTalleRel? = null

    fun getContext(): Context = playerContext.getSafeContext()

    override fun getEventRegistry(): PlayerInfo2 = playerContext.getPlaybackState()

    /** 当前绑定的音乐,可能为 null。 */
    open fun getMusic(): KGTalleRel? = music

    /** 设置当前绑定的音乐。 */
    open fun setMusic(music: KGTalleRel?) {
        this.music = music
    }

    fun getPlayerContext(): NPlayerContext = playerContext

    open fun getView(): View = rootView

    fun addPlayerListener(listener: INPlayerListener) {
        eventHelper.value.add(listener)
    }

    /**
     * Defaults to the fragment's lifecycle, and sub-page widgets override this to use their page
     * instead.
     */
    override fun getLifecycleOwner(): LifecycleOwner = playerContext.getFragment()

    open fun onAttached() {
    }

    @CallSuper
    open fun release() {
        eventHelper.value.release()
    }

    open fun onDetached() {
    }

    open fun onReset() {
    }

    /** The workspace passes on a configuration change; widgets that lay out by it override this. */
    open fun onConfigChanged() {
    }

    val workLooper: Looper
        get() {
            return playerContext.getFragment().workLooper
        }

    companion object {
        private fun createEventHelper(widget: NPlayerWidget): ListenerDispatcher {
            return ListenerDispatcher(widget)
        }
    }
}
