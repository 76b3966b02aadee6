/*
 * Keeps one floating playback ball window tied to a window token. setContext must come before
 * attach, because attach builds the ball from that context or reuses the existing one, then
 * attaches it to the token. detach removes the ball and clears the context, so the next attach
 * needs setContext again. snapshotPlayingState records whether playback was running, and detach
 * with needResumeSong consults that flag through resumeSongIfNeeded.
 */
package app.floatball

import android.content.Context
import android.os.IBinder
import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.floatplayball.FloatPlayBallControllerWindow
import com.zaltatro.android.app.floattask.FloatTaskManager
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.framework.service.util.PlaybackServiceUtil

class FloatBallManager private constructor() {
    private var context: Context? = null
    private var token: IBinder? = null
    private var needShow: Boolean = false
    private var wasPlaying = false

    private var ballView: FloatPlayBallControllerWindow? = null
    private var ballShown: Boolean = false

    companion object {
        val instance by lazy { FloatBallManager() }

        private fun readBallEnabledConfig(): Boolean {
            val config = ConfigManager2.getInstance()
            return config.getBoolean(KGConfigKeys.playFloatBall, false)
        }
    }

    /**
     * The config flag is read on first use and kept for the life of the singleton, so later config
     * changes are not seen.
     */
    private val enabledLazy = lazy { readBallEnabledConfig() }

    private val isBallEnabled: Boolean get() = enabledLazy.value

    /**
     * Because && binds tighter than ||, needShow alone reports showing, while ballShown also needs
     * a hide scheduled on the ball.
     */
    val isShowing: Boolean
        get() = needShow || ballShown && ballView?.isHideScheduled() == true

    @JvmOverloads
    fun detach(token: IBinder?, needResumeSong: Boolean = false) {
        // Only the token that attached the ball, or no token at all, may remove it
        if (token != this.token && token != null) return

        ballView?.let { ball ->
            ball.removeWindow()
            ballView = null
        }

        if (needResumeSong) resumeSongIfNeeded()
        context = null
        ballShown = false
        FloatTaskManager.getInstance().forceRefresh()

    }

    fun pause() {
        ballView?.onMusicChanged()
    }

    fun resume() {
        ballView?.onPlayStateChanged()
    }

    fun snapshotPlayingState() {
        wasPlaying = PlaybackServiceUtil.isPlayingNow()
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setNeedShow(needShow: Boolean) {
        this.needShow = needShow
    }

    fun attach(token: IBinder?) {
        // All five gates must pass (enabled config, a context, a token, a current playback wrapper
        // and the preference), or nothing changes.
        if (!this.isBallEnabled || context == null || token == null) return
        if (PlaybackServiceUtil.getCurrentWrapper() == null) return
        if (!DefaultPrefs.getInstance().isFloatPlayBallAllowed) return

        if (ballView == null) {
            ballView = FloatPlayBallControllerWindow(context!!)
        }

        this.token = token
        ballView?.attachWindow(token)
        ballShown = true
    }

    fun resumeSongIfNeeded() {
        // The flag is cleared before the other checks, so each snapshot leads to at most one
        // stopPlayback4 call.
        if (!wasPlaying) return
        wasPlaying = false
        if (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.getCurrentWrapper() == null) return
        PlaybackServiceUtil.stopPlayback4()
    }
}
