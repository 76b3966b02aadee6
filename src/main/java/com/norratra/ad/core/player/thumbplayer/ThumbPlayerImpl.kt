/*
 * Adapts a ThumbPlayer ITPPlayer to the SDK's IMediaPlayerProxy interface. Constructing an
 * instance first makes sure the player SDK is set up, once per process. It uses the host's init
 * proxy when there is one, and otherwise runs its own TPPlayerMgr setup. It then creates the
 * player and registers the internal info and state callbacks. Playback calls are forwarded to
 * mMediaPlayer. Each setOn...Listener wraps the SDK callback and routes it through a companion
 * notify* helper, which converts arguments and passes this instance as the source.
 */
package com.norratra.ad.core.player.thumbplayer

import android.view.Surface
import android.view.TextureView
import com.tencent.thumbplayer.api.ITPPlayer
import com.tencent.thumbplayer.api.TPPlayerFactory
import com.tencent.thumbplayer.api.TPPlayerMgr
import com.tencent.thumbplayer.api.TPPlayerMsg
import com.tencent.thumbplayer.api.TPVideoInfo
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.log3.CoreLog
import org.json.JSONException

/**
 * 中台播放器实现类
 */
class ThumbPlayerImpl(val usePcdn: Boolean) : IMediaPlayerProxy {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance; once true, later
         * constructions skip the TPPlayerMgr setup block.
         */
        private var initialized = false

        /**
         * Read once, when the companion is first initialised; a non-null proxy makes every
         * construction call thumbPlayerInit again.
         */
        private val initProxy: IThumbPlayerInitProxy? = AdSdkCore.getThumbPlayerProxy()

        private fun logDownloadProgress(player: ITPPlayer, event: Int, arg1: Long, arg2: Long, extra: Any?) {
            // Only info event 1006 carrying a TPDownLoadProgressInfo is logged; every other event
            // passes through silently.
            if (event == 1006 && extra is TPPlayerMsg.TPDownLoadProgressInfo) {
                try {
                    val msg = extra as TPPlayerMsg.TPDownLoadProgressInfo
                    CoreLog.logInfo(
                        "ThumbPlayerImpl",
                        "下载进度更新，可播时长：${msg.playableDurationMS}，下载速度：${msg.downloadSpeedKBps}，当前文件字节数：${msg.currentDownloadSize}，总文件字节数：${msg.totalFileSize}"
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        /** The player's state-change handling, for listeners registered as objects (PlayerStateChangeListenerAdapter). */
        @JvmStatic
        fun dispatchStateChange(owner: ThumbPlayerImpl, preState: Int, curState: Int) = onStateChanged(owner, preState, curState)

        /**
         * Stores the latest state into the owner so that isPlaying can answer without querying the
         * player.
         */
        private fun onStateChanged(owner: ThumbPlayerImpl, preState: Int, curState: Int) {
            CoreLog.logInfo("ThumbPlayerImpl", "[stateChanged] preState = $preState,curState = $curState")
            owner.playerState = curState
        }

        private fun notifyPrepared(listener: IMediaPlayerProxy.OnPreparedListener?, owner: ThumbPlayerImpl, player: ITPPlayer) {
            listener?.onPrepared(owner)
        }

        private fun notifySeekComplete(listener: IMediaPlayerProxy.OnSeekCompleteListener?, owner: ThumbPlayerImpl, player: ITPPlayer) {
            listener?.onSeekComplete(owner)
        }

        /**
         * Events 200 and 201 map to buffering start and end, and 106 maps to video started; any
         * other event is only logged.
         */
        private fun notifyPlayerInfo(listener: IMediaPlayerProxy.OnPlayerInfoListener, player: ITPPlayer, event: Int, arg1: Long, arg2: Long, extra: Any?) {
            CoreLog.logInfo("ThumbPlayerImpl", "onInfoChanged what:$event")
            when (event) {
                200 -> {
                    listener.onVideoBufferingStart()
                }
                201 -> {
                    listener.onVideoBufferingEnd()
                }
                106 -> {
                    listener.onVideoStarted()
                }
                else -> {
                }
            }
        }

        /**
         * Only errorType and errorCode reach the listener, as (what, extra); the two Long
         * arguments are dropped.
         */
        private fun notifyError(listener: IMediaPlayerProxy.OnErrorListener?, player: ITPPlayer, event: Int, arg1: Int, arg2: Long, arg3: Long) {
            listener?.onError(event, arg1)
        }

        private fun notifyCompletion(listener: IMediaPlayerProxy.OnCompletionListener?, owner: ThumbPlayerImpl, player: ITPPlayer) {
            listener?.onCompletion(owner)
        }

        private fun notifyVideoSizeChanged(listener: IMediaPlayerProxy.OnVideoSizeChangedListener, player: ITPPlayer, arg1: Long, arg2: Long) {
            // The Long width and height are narrowed with toInt, which keeps the low 32 bits.
            listener.onVideoSizeChanged(arg1.toInt(), arg2.toInt())
        }
    }

    /**
     * Assigned in initPlayer during construction; every override dereferences it, so none may run
     * before init finishes.
     */
    private lateinit var mMediaPlayer: ITPPlayer

    /**
     * Starts at 0 and is rewritten only by onStateChanged, so isPlaying stays false until the
     * player reports a state.
     */
    private var playerState: Int = 0

    /**
     * SDK setup has to come before initPlayer, so that createTPPlayer runs after TPPlayerMgr is
     * configured. When the service type is null, 5810303 is used both for initSdk and for
     * setProxyServiceType.
     */
    init {
        if (initProxy != null) {
            initProxy.thumbPlayerInit()
            initialized = true
        } else if (!initialized) {
            // 初始化SDK环境
            TPPlayerMgr.initSdk(SdkEnv.getContext(), "", AdSdkCore.getServiceType()
                ?: 5810303)
            // 开启中台代理
            TPPlayerMgr.setProxyEnable(true)
            // 设置serviceType
            TPPlayerMgr.setProxyServiceType(
                AdSdkCore.getServiceType()
                    ?: 5810303
            )
            // Routes the player SDK's internal log levels into CoreLog under one tag; each method
            // returns 0.
            TPPlayerMgr.setOnLogListener(object : TPPlayerMgr.OnLogListener {
                override fun e(tag: String, msg: String): Int {
                    CoreLog.logError("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                    return 0
                }

                override fun i(tag: String, msg: String): Int {
                    CoreLog.logInfo("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                    return 0
                }

                override fun d(tag: String, msg: String): Int {
                    CoreLog.d("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                    return 0
                }

                override fun w(tag: String, msg: String): Int {
                    CoreLog.logWarn("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                    return 0
                }

                override fun v(tag: String, msg: String): Int {
                    CoreLog.v("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                    return 0
                }
            })
            initialized = true
        }
        initPlayer()
    }

    /**
     * 初始化播放器相关回调
     */
    private fun initPlayer() {
        // Two callbacks are registered right after creation: an info listener that logs download
        // progress, and a state listener that keeps playerState current. setOnPlayerInfoListener
        // later calls setOnInfoListener again, so whether progress logging continues depends on
        // which info listener the player keeps.
        mMediaPlayer = TPPlayerFactory.createTPPlayer(SdkEnv.getContext())
        mMediaPlayer.setOnInfoListener { player, what, arg1, arg2, extra ->
            logDownloadProgress(player, what, arg1, arg2, extra)
        }
        mMediaPlayer.setOnPlayerStateChangeListener { preState, curState ->
            onStateChanged(this, preState, curState)
        }
    }

    /**
     * Positions and durations come as Long milliseconds and are narrowed with toInt; values above
     * Int.MAX_VALUE wrap.
     */
    override fun getCurrentPosition(): Int = mMediaPlayer.currentPositionMs.toInt()

    override fun getDuration(): Int = mMediaPlayer.durationMs.toInt()

    override fun getPlayerType(): Int = 2

    override fun getVideoHeight(): Int = mMediaPlayer.videoHeight

    override fun getVideoWidth(): Int = mMediaPlayer.videoWidth

    /**
     * Playing means only that the last reported state equals 5.
     */
    override fun isPlaying(): Boolean = this.playerState == 5

    /**
     * Detaches the output surface so the player stops rendering into a destroyed texture.
     */
    override fun onSurfaceTextureDestroyed() {
        mMediaPlayer.setSurface(null)
    }

    override fun pause() {
        mMediaPlayer.pause()
    }

    override fun prepareAsync() {
        mMediaPlayer.prepareAsync()
    }

    override fun release() {
        mMediaPlayer.release()
    }

    override fun reset() {
        mMediaPlayer.reset()
    }

    override fun seekTo(msec: Int) {
        mMediaPlayer.seekTo(msec)
    }

    override fun seekTo(msec: Long, seekMode: Int) {
        // The Long position is narrowed to Int before being passed along with the seek mode.
        mMediaPlayer.seekTo(msec.toInt(), seekMode)
    }

    // do nothing
    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
    }

    /**
     * Builds a TPVideoInfo holding a single download parameter for the URL and sets it on the
     * player before setDataSource. The fileId comes from EncryptManager.encrypt(path), the same
     * derivation ThumbPlayerManager.startPreload uses for its key.
     */
    override fun setDataSource(path: String) {
        CoreLog.d("ThumbPlayerImpl", "setDataSource, path = $path")
        // 设置视频信息
        val builder = TPVideoInfo.Builder()
        val tpDownloadParamData = TPDownloadParamData().apply {
            dlType = 0
            val fileId = EncryptManager.encrypt(path)
            // The encrypted id is set both on the video info builder and as downloadFileID, so the
            // two refer to one file.
            builder.fileId(fileId)
            urlCdnidList = arrayListOf(path)
            setUrl(path)
            downloadFileID = fileId
            // usePcdn drives two settings: setFp2p becomes 1 or 0, and the ext map flag becomes
            // "true" or "false".
            setFp2p(if (usePcdn) 1 else 0)
            extInfoMap = hashMapOf("dl_param_enable_teg_pcdn" to usePcdn.toString())
        }
        val list = arrayListOf(tpDownloadParamData)
        builder.downloadParamList(list)
        builder.build().let { mMediaPlayer.setVideoInfo(it) }

        // set dataSource
        mMediaPlayer.setDataSource(path)
    }

    override fun setLooping(looping: Boolean) {
        mMediaPlayer.setLoopback(looping)
    }

    /**
     * A wrapper is registered even when listener is null; notifyCompletion then does nothing.
     */
    override fun setOnCompletionListener(listener: IMediaPlayerProxy.OnCompletionListener?) {
        mMediaPlayer.setOnCompletionListener { player ->
            notifyCompletion(listener, this, player)
        }
    }

    override fun setOnErrorListener(listener: IMediaPlayerProxy.OnErrorListener?) {
        mMediaPlayer.setOnErrorListener { player, errorType, errorCode, arg1, arg2 ->
            notifyError(listener, player, errorType, errorCode, arg1, arg2)
        }
    }

    override fun setOnPlayerInfoListener(listener: IMediaPlayerProxy.OnPlayerInfoListener) {
        mMediaPlayer.setOnInfoListener { player, what, arg1, arg2, extra ->
            notifyPlayerInfo(listener, player, what, arg1, arg2, extra)
        }
    }

    override fun setOnPreparedListener(listener: IMediaPlayerProxy.OnPreparedListener?) {
        mMediaPlayer.setOnPreparedListener { player ->
            notifyPrepared(listener, this, player)
        }
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayerProxy.OnSeekCompleteListener?) {
        mMediaPlayer.setOnSeekCompleteListener { player ->
            notifySeekComplete(listener, this, player)
        }
    }

    override fun setOnVideoSizeChangedListener(listener: IMediaPlayerProxy.OnVideoSizeChangedListener) {
        mMediaPlayer.setOnVideoSizeChangedListener { player, width, height ->
            notifyVideoSizeChanged(listener, player, width, height)
        }
    }

    override fun setOutputMute(mute: Boolean) {
        mMediaPlayer.setOutputMute(mute)
    }

    /**
     * Only the surface is used; videoView is ignored.
     */
    override fun setSurface(surface: Surface?, videoView: TextureView?) {
        mMediaPlayer.setSurface(surface)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Volume is reduced to a mute switch. Mute happens only when both channels are 0f. For
        // example, (0f, 0.3f) unmutes, and the 0.3 level itself is not passed on.
        if (leftVolume == 0f && rightVolume == 0f)
            mMediaPlayer.setOutputMute(true)
        else
            mMediaPlayer.setOutputMute(false)
    }

    override fun start() {
        mMediaPlayer.start()
    }

    override fun stop() {
        mMediaPlayer.stop()
    }

}
