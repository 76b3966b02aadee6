/*
 * Plays a generated voice message through the shared playback service and reports the play state
 * to its owner. toggle starts a path through startPlay or stops the path already playing. A single
 * lazily built listener turns player events into setPlaying calls, and setPlaying posts
 * onPlayStateChanged to the main thread. path and isPlaying are the shared state behind
 * isPlayingPath, and release is meant to be the last call.
 */
package app.voicemsg

import android.os.Handler
import android.os.Looper
import com.zaltatro.common.player.manager.PlayStateListenerAdapter
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlaybackServiceUtil

/**
 * 生成成功音频播放委托
 *
 * 职责：
 * - 播放语音消息
 * - 追踪播放状态和当前播放路径
 * - 暂停主播放器（如正在播放其他音乐）
 * - 管理播放生命周期
 *
 * 规范：
 * - handler.post 在主线程通知播放状态变化
 */
internal class VoiceMsgPlayDelegate(
    private val onPlayStateChanged: (Boolean) -> Unit
) {

    /**
     * Created once by getPlayerListener and reused across plays; release drops it so the next play
     * builds a new one.
     */
    private var playerListener: PlayStateListenerAdapter? = null
    private var isPlaying: Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    private var path: String = ""

    /**
     * isPlaying changes at once on the calling thread, but the owner hears about it later on the
     * main thread, so isPlayingPath can answer before that callback runs.
     */
    private fun setPlaying(playing: Boolean) {
        isPlaying = playing
        handler.post {
            onPlayStateChanged(playing)
        }
    }

    /**
     * Pauses only when the main player is playing or in FM mode.
     */
    private fun pauseMainPlayer() {
        if (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode()) {
            if (DebugLog.isDebugEnabled) {
                DebugLog.d(LOG_TAG, "pause main player for voice msg play")
            }
            PlaybackServiceUtil.pause(30)
        }
    }

    /**
     * onPlay and onPrepared mark the message as playing; onPause, onError and onCompletion mark it
     * as stopped, and each one logs the current path.
     */
    private fun getPlayerListener() : PlayStateListenerAdapter {
        if (playerListener == null) {
            playerListener = object : PlayStateListenerAdapter() {
                override fun onPlay() {
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.d(LOG_TAG, "voice msg play onPlay path=$path")
                    }
                    setPlaying(true)
                }

                override fun onPrepared() {
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.d(LOG_TAG, "voice msg play onPrepared path=$path")
                    }
                    setPlaying(true)
                }

                override fun onPause() {
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.d(LOG_TAG, "voice msg play onPause path=$path")
                    }
                    setPlaying(false)
                }

                override fun onError(
                    what: Int,
                    extra: Int
                ) {
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.d(
                            LOG_TAG,
                            "voice msg play onError path=$path, what=$what, extra=$extra"
                        )
                    }
                    setPlaying(false)
                }

                override fun onCompletion() {
                    if (DebugLog.isDebugEnabled) {
                        DebugLog.d(LOG_TAG, "voice msg play onCompletion path=$path")
                    }
                    setPlaying(false)
                }
            }
        }
        return playerListener!!
    }

    /**
     * path is set before the listener is registered and playPath is called, so this play's events
     * log the new path; the state stays false until onPlay or onPrepared arrives.
     */
    private fun startPlay(targetPath: String) {
        if (DebugLog.isDebugEnabled) {
            DebugLog.d(LOG_TAG, "start voice msg play path=$targetPath")
        }

        this.path = targetPath
        setPlaying(false)
        pauseMainPlayer()

        PlaybackServiceUtil.registerCallback(getPlayerListener())
        PlaybackServiceUtil.playPath(targetPath)
        PlaybackServiceUtil.clearPlayback()
    }

    /**
     * Blank input never matches, and a path counts only while a player event has set isPlaying to
     * true.
     */
    fun isPlayingPath(path: String): Boolean {
        return isPlaying && !path.isBlank() && this.path == path
    }

    /**
     * 停止播放并从播放器注销监听，清除 playerListener 引用
     */
    fun release(){
        if (DebugLog.isDebugEnabled) {
            DebugLog.d(LOG_TAG, "release voice msg play delegate path=$path")
        }
        stop()
        playerListener = null
        // Removes every pending post, including the false notification that stop has just queued,
        // so the owner gets no state callback after release.
        handler.removeCallbacksAndMessages(null)
    }

    fun stop(){
        // Nothing was started or playing, so the service is left untouched.
        if(path.isBlank() && !isPlaying){
            return
        }

        if (DebugLog.isDebugEnabled) {
            DebugLog.d(LOG_TAG, "stop voice msg play path=$path")
        }

        PlaybackServiceUtil.saveQueueState()
        PlaybackServiceUtil.registerCallback(null)
        // path is cleared before setPlaying runs, so isPlayingPath returns false for any argument
        // afterwards.
        path = ""
        setPlaying(false)
    }

    fun toggle(path: String) {
        if (path.isBlank()) {
            if (DebugLog.isDebugEnabled) {
                DebugLog.d(LOG_TAG, "toggle voice msg play skip empty path")
            }
            setPlaying(false)
            return
        }

        // The same path while it is playing stops it. A different path, or the same path after it
        // has ended, goes to startPlay and starts again.
        if (isPlaying && path == this.path) {
            stop()
            return
        }

        startPlay(path)
    }

    companion object {
        private const val LOG_TAG = "lsl_voice_msg"
    }
}
