/*
 * Player contract the SDK plays video through, returned by MediaPlayerFactory and
 * IMediaPlayService.createPlayer. Callers set a surface, a data source and audio options, then
 * call prepareAsync. Playback is then driven by start, pause, seekTo, stop, reset and release, and
 * results come back through the nested listener interfaces. getPlayerType reports the
 * implementation as an integer, and PlayerConst holds the known codes.
 */
package com.norratra.ad.integration

import android.view.Surface
import android.view.TextureView
import com.norratra.ad.annotation.Keep2
import java.io.IOException

@Keep2
interface IMediaPlayerProxy {
    /**
     * Both the Surface and its TextureView are passed, and either may be null.
     */
    fun setSurface(surface: Surface?, textureView: TextureView?)

    fun setLooping(isLooping: Boolean)
    fun setVolume(leftVolume: Float, rightVolume: Float)
    fun setScreenOnWhilePlaying(screenOn: Boolean)

    @Throws(IOException::class)
    fun setDataSource(path: String)

    /**
     * 设置播放器静音
     */
    fun setOutputMute(mute: Boolean)

    /**
     * The error, completion, seek and prepared listeners are nullable and can be cleared with
     * null; the size and info listeners must be non-null.
     */
    fun setOnErrorListener(listener: OnErrorListener?)
    fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener)
    fun setOnCompletionListener(listener: OnCompletionListener?)
    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?)
    fun setOnPreparedListener(listener: OnPreparedListener?)
    fun setOnPlayerInfoListener(listener: OnPlayerInfoListener)

    fun onSurfaceTextureDestroyed()

    fun isPlaying(): Boolean
    fun getCurrentPosition(): Int
    fun getDuration(): Int
    fun getVideoHeight(): Int
    fun getVideoWidth(): Int

    fun prepareAsync()
    fun start()
    fun stop()
    fun pause()
    fun release()
    fun reset()
    fun seekTo(msec: Int)
    fun seekTo(msec: Long, mode: Int)

    /**
     * 播放器类型
     */
    fun getPlayerType(): Int

    interface OnErrorListener {
        fun onError(what: Int, extra: Int): Boolean
    }

    interface OnPlayerInfoListener {
        fun onInfoChanged(what: Int, extra: Int)

        /**
         * 播放器的状态监听
         */
        fun onVideoStarted()
        fun onVideoNotPlay(what: Int, extra: Int)
        fun onVideoBufferingStart()
        fun onVideoBufferingEnd()
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    interface OnCompletionListener {
        fun onCompletion(mp: IMediaPlayerProxy?)
    }

    interface OnPreparedListener {
        fun onPrepared(mp: IMediaPlayerProxy?)
    }

    interface OnSeekCompleteListener {
        fun onSeekComplete(mp: IMediaPlayerProxy)
    }
}
