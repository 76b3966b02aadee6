/*
 * Adapts android.media.MediaPlayer to IMediaPlayerProxy by holding one MediaPlayer and forwarding
 * playback calls to it. Each listener setter wraps the proxy listener in a platform lambda. Its
 * private helper drops the MediaPlayer argument and passes this wrapper, or only the values, to
 * the listener. Error and info events are logged under the TMEMediaPlayer tag before they are
 * dispatched, and info codes are split into their own callbacks. reset, release and setSurface
 * catch and log any Throwable; the other calls let platform exceptions reach the caller.
 */
package com.norratra.ad.player

import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import android.view.TextureView
import androidx.annotation.RequiresApi
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.log3.CoreLog
import java.io.IOException

/**
 * 封装了一层官方的MediaPlayer
 */
class SystemMediaPlayer : IMediaPlayerProxy {
    /**
     * This is a val and is never replaced, so once release() has run this wrapper cannot play
     * again.
     */
    private val player = MediaPlayer()

    override fun getPlayerType(): Int {
        // Returns the fixed value 1 for this MediaPlayer-backed implementation.
        return 1
    }

    override fun setOnPreparedListener(listener: IMediaPlayerProxy.OnPreparedListener?) {
        // A null listener clears the platform listener instead of wrapping null; the seek,
        // completion and error setters follow the same rule.
        if (listener == null) {
            player.setOnPreparedListener(null)
        } else {
            player.setOnPreparedListener { mp->notifyPrepared(listener,this,mp) }
        }
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayerProxy.OnSeekCompleteListener?) {
        if(listener == null) {
            player.setOnSeekCompleteListener(null)
        } else {
            player.setOnSeekCompleteListener { mp ->notifySeekComplete(listener,this,mp) }
        }
    }

    override fun setOnCompletionListener(listener: IMediaPlayerProxy.OnCompletionListener?) {
        if(listener == null) {
            player.setOnCompletionListener(null)
        } else {
            player.setOnCompletionListener { mp ->notifyCompletion(listener,this,mp) }
        }
    }

    override fun setOnErrorListener(listener: IMediaPlayerProxy.OnErrorListener?) {
        if(listener == null) {
            player.setOnErrorListener(null)
        } else {
            player.setOnErrorListener { mp,what,extra ->dispatchError(this,listener,mp,what,extra) }
        }
    }

    /**
     * The parameter is non-null, so unlike the setters above this one cannot clear the listener.
     * Only the width and height reach it.
     */
    override fun setOnVideoSizeChangedListener(listener: IMediaPlayerProxy.OnVideoSizeChangedListener) {
        player.setOnVideoSizeChangedListener { mp,width,height ->notifyVideoSizeChanged(listener,mp,width,height) }
    }

    override fun setOnPlayerInfoListener(listener: IMediaPlayerProxy.OnPlayerInfoListener) {
        // dispatchInfo always returns true, which tells MediaPlayer that every info event was
        // handled.
        player.setOnInfoListener { mp,what,extra->dispatchInfo(listener,mp,what,extra) }
    }

    override fun setOutputMute(mute: Boolean) {
        // Only muting is acted on. Passing false leaves the volume at zero, so unmuting needs a
        // setVolume call.
        if(mute) {
            player.setVolume(0F,0F)
        }
    }

    override fun getDuration(): Int {
        return player.duration
    }

    /**
     * Does nothing; the surface given through setSurface is not cleared here.
     */
    override fun onSurfaceTextureDestroyed() {
        // empty
    }

    override fun setScreenOnWhilePlaying(on: Boolean) {
        player.setScreenOnWhilePlaying(on)
    }

    override fun setSurface(surface: Surface?, view: TextureView?) {
        try {
            // Only the surface reaches MediaPlayer. A Throwable, for example from a player in the
            // wrong state, is logged and not rethrown.
            player.setSurface(surface)
        }catch (ex:Throwable) {
            CoreLog.logException("TMEMediaPlayer","setSurface error",ex)
        }
    }

    override fun prepareAsync() {
        player.prepareAsync()
    }

    override fun getVideoHeight(): Int {
        return player.videoHeight
    }

    override fun getVideoWidth(): Int {
        return player.videoWidth
    }

    override fun start() {
        player.start()
    }

    override fun stop() {
        player.stop();
    }

    override fun pause() {
        player.pause();
    }

    override fun reset() {
        try{
            player.reset()
        }catch (ex:Throwable) {
            CoreLog.logException("TMEMediaPlayer","reset error",ex)
        }
    }

    override fun seekTo(msec: Int) {
        player.seekTo(msec)
    }

    override fun getCurrentPosition(): Int {
        return player.currentPosition
    }

    /**
     * Needs API 26, where MediaPlayer added seekTo with a seek mode; the Int overload above works
     * on every API level.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun seekTo(msec: Long, mode: Int) {
        player.seekTo(msec, mode)
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying
    }

    @Throws(IOException::class)
    override fun setDataSource(path: String) {
        // The path is logged before the call, and an IOException from MediaPlayer reaches the
        // caller as declared.
        CoreLog.logInfo("TMEMediaPlayer","setDataSource, $path")
        player.setDataSource(path)
    }

    override fun release() {
        try{
            player.release()
        }catch (ex:Throwable) {
            CoreLog.logException("TMEMediaPlayer","release error",ex)
        }
    }

    override fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        player.setVolume(leftVolume,rightVolume)
    }

    /**
     * Listeners get this wrapper instead of the raw MediaPlayer, so callers work only through
     * IMediaPlayerProxy.
     */
    private fun notifyPrepared(listener: IMediaPlayerProxy.OnPreparedListener, player: SystemMediaPlayer, mp: MediaPlayer) {
        listener.onPrepared(player)
    }

    private fun notifySeekComplete(listener: IMediaPlayerProxy.OnSeekCompleteListener, player: SystemMediaPlayer, mp: MediaPlayer) {
        listener.onSeekComplete(player)
    }

    private fun notifyCompletion(listener: IMediaPlayerProxy.OnCompletionListener, player: SystemMediaPlayer, mp: MediaPlayer) {
        listener.onCompletion(player)
    }

    /**
     * Each known MEDIA_ERROR code is logged by name, and any other value is logged as
     * MEDIA_ERROR_INNER. The listener's Boolean goes back to MediaPlayer, where false makes the
     * platform also call the completion listener.
     */
    private fun dispatchError(player: SystemMediaPlayer, listener: IMediaPlayerProxy.OnErrorListener, mp: MediaPlayer, what: Int, extra: Int): Boolean {
        when(what) {
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_UNKNOWN")
            }
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_SERVER_DIED")
            }
            MediaPlayer.MEDIA_ERROR_IO -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_IO")
            }
            MediaPlayer.MEDIA_ERROR_MALFORMED -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_MALFORMED")
            }
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
            }
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_TIMED_OUT")
            }
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_UNSUPPORTED")
            }
            MediaPlayer.MEDIA_ERROR_SYSTEM -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_SYSTEM")
            }
            else -> {
                CoreLog.logError("TMEMediaPlayer","MEDIA_ERROR_INNER")
            }
        }
        return listener.onError(what,extra)
    }

    private fun notifyVideoSizeChanged(listener: IMediaPlayerProxy.OnVideoSizeChangedListener, mp: MediaPlayer, width: Int, height: Int) {
        listener.onVideoSizeChanged(width,height)
    }

    private fun dispatchInfo(
        listener: IMediaPlayerProxy.OnPlayerInfoListener,
        mp: MediaPlayer,
        what: Int,
        extra: Int
    ):Boolean {
        CoreLog.logInfo("TMEMediaPlayer","onInfoChanged what:$what, extra:$extra")
        // Each matched code calls only its own callback, so onInfoChanged gets just the codes not
        // listed here. Only the not-playing and fallback cases pass on what and extra.
        when(what) {
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                listener.onVideoStarted()
            }

            MediaPlayer.MEDIA_INFO_VIDEO_NOT_PLAYING -> {
                listener.onVideoNotPlay(what,extra)
            }

            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                listener.onVideoBufferingStart()
            }

            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                listener.onVideoBufferingEnd()
            }

            else -> {
                listener.onInfoChanged(what,extra)
            }
        }
        return true
    }
}
