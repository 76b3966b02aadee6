/*
 * Plays a video with MediaPlayer inside a GLTextureView whose TransparentVideoRenderer is built in
 * the constructor, and sizes the view from the video's metadata. setDataSource reads the frame
 * size, rebuilds the player and starts an asynchronous prepare. onPrepared then replays any seek
 * or play that arrived too early, which were recorded in seekPending/seekPosition and
 * playRequested. The integer state field, with the codes listed on it, gates play2, pause2,
 * seekTo2 and getDuration, and the player callbacks move it to ended or error. While playing, a
 * PollingTask runs progressUpdater, which hands a ProgressTask to TaskExecutor to deliver
 * position, duration and percentage to the listener, and play, pause and end actions are reported
 * through attaBean.
 */
package com.norratra.ad.core.player.nativeanim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.videocache.ProgressListener
import com.norratra.ad.videocache.VideoCacheProxyWrapper
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener3
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.log3.CoreLog as Logger
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.thread.PollingTask
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.cache3.IntegerLogUtil
import java.io.File
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The view is also its own OnPreparedListener, registered in initMediaPlayer, so onPrepared below
 * runs when prepareAsync finishes.
 */
@SuppressLint("ViewConstructor")
open class TransparentVideoView : GLTextureView, MediaPlayer.OnPreparedListener {

    /**
     * Holds the renderer created in setupRenderer; it stays null if that setup throws.
     */
    @JvmField
    var renderer: TransparentVideoRenderer? = null

    /** 视频宽 高 */
    @JvmField
    var videoWidth = DEFAULT_VALUE
    /**
     * Both dimensions start at 0, which onMeasure treats as unknown. readVideoSize fills them from
     * metadata with the width halved, and ensureVideoSize falls back to the measured view size for
     * any that are still 0.
     */
    @JvmField
    var videoHeight = DEFAULT_VALUE

    /** 声音控制 */
    @JvmField
    var muted = false
    /**
     * Last volume accepted by setVolume, restored on unmute; setVolume only stores values strictly
     * between 0 and 1, so this stays 1 until such a value is set.
     */
    @JvmField
    var volume = 1f
    /**
     * Repeating poller for progressUpdater, created lazily by play2 and quit and nulled by
     * clearTimeTask, so each resume after a pause builds a new one.
     */
    @JvmField
    var timeTask: PollingTask? = null
    /**
     * Most recent progress delivery handed to TaskExecutor, kept so clearTimeTask can remove it if
     * it has not run yet.
     */
    @JvmField
    var progressTask: ProgressTask? = null

    /** 暂停时是否正在播放 */
    @JvmField
    var pausedMidPlayback = false

    /** 是否已请求播放 */
    @JvmField
    var playRequested = false
    /**
     * When true, completion seeks to the duration to hold the final frame, and pause2 reports its
     * action as end instead of pause.
     */
    @JvmField
    var showLastFrame = false

    /**
     * 第一次渲染成功后，再判断VideoView可见性
     */
    @JvmField
    var skipFirstVisibleCheck = false

    /** 最近一次获取的播放进度 */
    @JvmField
    var currentPosition = DEFAULT_VALUE

    /** 是否有待执行的跳转 */
    @JvmField
    var seekPending = false

    /** 跳转时间点 */
    @JvmField
    var seekPosition = DEFAULT_VALUE

    /**
     * Report record reused for every play action; reportPlayAction overwrites its action fields
     * each time and does nothing while this is null.
     */
    @JvmField
    var attaBean: ReportEvent? = null
    /**
     * Cache proxy created the first time setDataSource sees a path with no local file; later such
     * calls reuse it to build playable URLs.
     */
    @JvmField
    var downloadTask: ProgressListener? = null

    /** 是否已设置数据源 */
    @JvmField
    var dataSourceSet = false
    /**
     * Gates play2 unless skipFirstVisibleCheck is set; if it is still false at the first
     * rendering-start info event, playback is paused again.
     */
    @JvmField
    var surfaceAvailable = false
    /**
     * Set by onPrepared and cleared whenever initMediaPlayer resets the player; play2 waits while
     * it is false.
     */
    @JvmField
    var prepared = false

    /** 是否正在播放 */
    @Volatile
    @JvmField
    var playing = false

    /** 播放状态：0 错误，1 未初始化，3 准备中，4 已准备，5 播放中，6 已停止，7 已暂停，8 已结束 */
    @JvmField
    var state = 1
    /**
     * Reused by onMeasure for scale types 2 and 3; it is reset and rebuilt on each measure, then
     * passed to setTransform.
     */
    @JvmField
    val transformMatrix = Matrix()
    /**
     * Defaults to 2, centre crop, per the codes on setScaleType. Other values, and 1 when both
     * spec sizes are 0, fall through to the aspect-ratio branches of onMeasure.
     */
    @JvmField
    var scaleType = 2
    /**
     * Created once by initMediaPlayer and reset rather than replaced on each later setDataSource;
     * most accessors catch and report the failure while it is still null.
     */
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    /** 回调 */
    @JvmField
    var listener: MediaControllerListener? = null

    /**
     * Does nothing without a listener. Otherwise it reads position and duration now, wraps them
     * with a soft reference to the listener in a new ProgressTask, stores that as progressTask and
     * hands it to TaskExecutor.post4.
     */
    @JvmField
    val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            if (listener != null) {
                val currentPosition = getCurrentPosition()
                val duration = getDuration()
                progressTask = ProgressTask(
                    currentPosition, duration, SoftReference(listener)
                )
                TaskExecutor.post4(progressTask!!)
            }
        }
    }

    /**
     * Carries one progress snapshot. run computes the percentage by integer division, e.g.
     * position 2500 and duration 10000 give 25, and a duration of 0 or less gives 0. The listener
     * is skipped once the soft reference has been cleared.
     */
    class ProgressTask(
        @JvmField val position: Int,
        @JvmField val duration: Int,
        @JvmField val listenerSR: SoftReference<MediaControllerListener?>?
    ) : Runnable {

        override fun run() {
            val progress: Int = if (duration > 0) {
                position * 100 / duration
            } else {
                0
            }
            if (listenerSR != null && listenerSR.get() != null) {
                listenerSR.get()?.onProgressUpdate(position, duration, progress)
            }
        }
    }

    /**
     * Asks for a new measure, so onMeasure can apply the updated video size, and for a redraw;
     * readVideoSize posts this after filling the size.
     */
    private fun requestRedraw() {
        requestLayout()
        invalidate()
    }

    open fun setAttaBean(attaBean: ReportEvent?) {
        this.attaBean = attaBean
    }

    /**
     * Fills attaBean with action play, the given sub-action and the time, then sends it. play2
     * passes play; pause2 passes end when showLastFrame is set and pause otherwise, each with the
     * last value read into currentPosition.
     */
    fun reportPlayAction(action: String, time: Long) {
        if (attaBean == null) {
            return
        }
        attaBean!!.action = "play"
        attaBean!!.subAction = action
        attaBean!!.duration = time
        AttaReportManager.reportModel(attaBean!!)
    }

    /**
     * Called from the constructor. The EGL version and config chooser are set ahead of
     * setRenderer, and any failure is reported and leaves renderer null.
     */
    fun setupRenderer(transparent: Boolean) {
        try {
            // 设置 OpenGLES 2.0 版本
            setEGLContextClientVersion(2)
            // 设置 EGLConfig 选择器
            setEGLConfigChooser(EGLConfigChooser(8, 16))
            // 设置渲染器
            val renderer = TransparentVideoRenderer(transparent)
            this.renderer = renderer
            // Installs an empty listener object, so only the interface's default methods run.
            renderer.renderListener = object : TransparentVideoRenderer.RendererListener {}
            setRenderer(renderer)
            // 暂停时保留 EGL 上下文
            preserveEGLContextOnPause = true
            // 设置背景
            isOpaque = false
        } catch (t: Throwable) {
            ErrorReporter.report(t, StringBuilder("init error: "), "TransparentVideoView")
        }
    }

    /**
     * Prepares a player for a new source: it reuses the existing one through reset, clears
     * prepared and the pending seek, sets state 1, and registers this view plus the completion,
     * error and info callbacks. playRequested is left as it is, so an earlier play2 still starts
     * the new source once it is prepared.
     */
    fun initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        } else {
            mediaPlayer!!.reset()
        }
        // Runs later on the view's queue. setDataSource calls readVideoSize before this, so it
        // only fills a dimension that readVideoSize left at 0.
        post {
            ensureVideoSize()
        }
        prepared = false
        seekPending = false
        seekPosition = 0
        state = 1
        // Placed after the player exists, because setScreenOnWhilePlaying dereferences
        // mediaPlayer.
        setScreenOnWhilePlaying(true)
        mediaPlayer!!.setOnPreparedListener(this)
        // The state 8 guard drops repeated completions. This marks the end, notifies with the full
        // duration and stops polling. With showLastFrame it seeks to the duration, then pause2
        // finds state 8 and returns without pausing or reporting.
        mediaPlayer!!.setOnCompletionListener {
            // 视频播放完毕回调
            if (state != 8) {
                playing = false
                state = 8
                listener?.onVideoComplete(getDuration(), false)
                BoolLogUtil.appendAndLog(
                    StringBuilder("onCompletion, show last frame = "),
                    showLastFrame,
                    "TransparentVideoView"
                )
                clearTimeTask()
                if (showLastFrame) {
                    // 定格最后一帧
                    seekTo2(getDuration())
                    pause2()
                }
            }
        }
        // Handles only the first error until the state changes. State 0 blocks seekTo2,
        // getDuration and setVolume; the listener gets the raw codes and polling stops. Returning
        // true marks the error handled, so MediaPlayer does not also call the completion listener.
        mediaPlayer!!.setOnErrorListener { _, what, extra ->
            // 错误回调
            if (state != 0) {
                playing = false
                state = 0
                Logger.error("TransparentVideoView", "Video encountered error, what = $what, extra = $extra")
                listener?.onVideoError(what, extra)
                clearTimeTask()
            }
            true
        }
        // Forwards buffering and rendering-start events through TaskExecutor.runInstantly and
        // ignores other info codes. At the first rendering start after the visibility check was
        // skipped, the flag is cleared and playback pauses if the surface is still unavailable, so
        // the skip only covers the start.
        mediaPlayer!!.setOnInfoListener { _, what, _ ->
            // 播放信息回调
            TaskExecutor.runInstantly(Runnable {
                try {
                    when (what) {
                        MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                            Logger.info("TransparentVideoView", "info buffer start")
                            listener?.onVideoBufferingStart()
                        }
                        MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                            Logger.info("TransparentVideoView", "info buffer end")
                            listener?.onVideoBufferingEnd()
                        }
                        MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                            Logger.info("TransparentVideoView", "start rendering")
                            listener?.onVideoRenderingStart()
                            if (skipFirstVisibleCheck) {
                                skipFirstVisibleCheck = false
                                if (!surfaceAvailable) {
                                    pause2()
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    Logger.error("TransparentVideoView", "error rendering", t)
                }
            })
            true // set to true to stop propagation of event
        }
    }

    /**
     * Fallback when metadata gave no size: a 0 dimension takes the view's measured one, which is
     * itself 0 before the first measure.
     */
    private fun ensureVideoSize() {
        if (videoWidth == 0) {
            // 宽高没读取到，取控件的实际渲染大小计算
            videoWidth = measuredWidth
        }
        if (videoHeight == 0) {
            videoHeight = measuredHeight
        }
    }

    /**
     * 设置是否是静音
     *
     * @param mute true:静音，无声音 false：非静音
     */
    open fun setMediaMute(mute: Boolean) {
        // Does nothing when there is no player or the mute state already matches. Unmuting
        // restores the last stored volume, not full volume, and errors are reported rather than
        // thrown.
        if (mute) {
            try {
                if (mediaPlayer == null || muted) {
                    return
                }
                Logger.debug("TransparentVideoView", "Set volume off.")
                mediaPlayer?.setVolume(0f, 0f)
                muted = true
            } catch (t: Throwable) {
                ErrorReporter.report(t, StringBuilder("setVolumeOff error, "), "TransparentVideoView")
            }
        } else {
            try {
                if (mediaPlayer == null || !muted) {
                    return
                }
                Logger.debug("TransparentVideoView", "Set volume on.")
                mediaPlayer?.setVolume(volume, volume)
                muted = false
            } catch (t: Throwable) {
                ErrorReporter.report(t, StringBuilder("setVolumeOn error, "), "TransparentVideoView")
            }
        }

    }

    /**
     * Stops progress reporting. It quits and drops the poller, so play2 builds a fresh one, and
     * removes a ProgressTask still waiting in TaskExecutor; the progressTask reference itself is
     * kept.
     */
    fun clearTimeTask() {
        try {
            Logger.info("TransparentVideoView", "[clearTimeTask]")
            if (timeTask != null) {
                timeTask!!.quitWorker()
                timeTask = null
            }
            if (progressTask != null) {
                TaskExecutor.removeCallbacks2(progressTask!!)
            }
        } catch (t: Throwable) {
            Logger.error("TransparentVideoView", "clearTimeTask error, ", t)
        }

    }

    /** @param scaleType 缩放类型：1 按比例适配，2 居中裁剪，3 居中缩放 */
    open fun setScaleType(scaleType: Int) {
        // Only stores the value; the new type takes effect at the next onMeasure, and nothing here
        // requests one.
        this.scaleType = scaleType
    }

    /**
     * Delegates with transparent set to true, so both short constructors get a transparent
     * renderer.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, true)

    /**
     * Builds the renderer immediately after GLTextureView's own construction.
     */
    constructor(context: Context, attrs: AttributeSet?, transparent: Boolean) : super(context, attrs) {
        setupRenderer(transparent)
    }

    /** 重写以适配不同缩放类型 */
    @Suppress("LocalVariableName")
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Starts from View.getDefaultSize: the video dimension under UNSPECIFIED, otherwise the
        // spec size. These values are kept when the video size is unknown.
        var width = View.getDefaultSize(
            videoWidth,
            widthMeasureSpec
        )
        var height = View.getDefaultSize(
            videoHeight,
            heightMeasureSpec
        )
        if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

            // Matches the video's aspect ratio by comparing cross products. With a 1080 by 1920
            // spec and a 540 by 540 video, 1080*540 = 583200 is less than 540*1920 = 1036800, so
            // the width becomes 1036800 / 540 = 1920.
            if (scaleType == 1
                && !(widthSpecSize == 0 && heightSpecSize == 0)
            ) {
                // 按视频宽高比补齐另一边
                val scaledWidth = widthSpecSize * videoHeight
                val scaledHeight = videoWidth * heightSpecSize
                if (scaledWidth >= scaledHeight && widthSpecSize != 0) {
                    if (scaledWidth > scaledHeight || heightSpecSize == 0) {
                        heightSpecSize = scaledWidth / videoWidth
                    }
                } else {
                    widthSpecSize = scaledHeight / videoHeight
                }
                // Starts from the screen size and keeps a computed side only when it is no larger
                // than the screen height; otherwise that side stays at the screen width or height.
                width = ScreenUtil.getScreenWidth(context)
                height = ScreenUtil.getScreenHeight(context)
                if (widthSpecSize <= height) {
                    width = widthSpecSize
                }
                if (heightSpecSize <= height) {
                    height = heightSpecSize
                }
            } else if (scaleType == 2) {
                val scaleX = width * 1.0f / videoWidth
                val scaleY = height * 1.0f / videoHeight
                val scale = Math.max(scaleX, scaleY)
                val viewCenterX = width / 2
                val viewCenterY = height / 2
                transformMatrix.reset()
                transformMatrix.setScale(scale / scaleX, scale / scaleY, viewCenterX.toFloat(), viewCenterY.toFloat())
                setTransform(transformMatrix)
            } else if (scaleType == 3) {
                transformMatrix.reset()
                //需要将中心点平移
                transformMatrix.preTranslate(
                    (width - videoWidth) / 2f, (height - videoHeight) / 2f
                )
                //预缩放 1、Video显示宽或高有一个与View保存一致 2、eg:videoSize(32, 32) viewSize(64, 128)
                transformMatrix.preScale(videoWidth * 1f / width, videoHeight * 1f / height)
                val scaleX = width * 1f / videoWidth
                val scaleY = height * 1f / videoHeight
                if (scaleX >= scaleY) {
                    transformMatrix.postScale(scaleY, scaleY, width / 2f, height / 2f)
                } else {
                    transformMatrix.postScale(scaleX, scaleX, width / 2f, height / 2f)
                }
                setTransform(transformMatrix)
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize
                height = heightSpecSize

                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    // Integer cross-multiplication keeps this in whole pixels; an exact 1000 by
                    // 1000 spec with a 540 by 960 video gives a width of 1000*540/960 = 562.
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize
                // With a width of 1080 and a 540 by 960 video the height is 1920; an AT_MOST limit
                // below that cuts it and gives up the ratio.
                height = width * videoHeight / videoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth
                // Both AT_MOST checks run in turn, so a video that is too tall and then still too
                // wide is shrunk twice, keeping the ratio up to integer rounding.
                height = videoHeight
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            }
        } else {
            // no size yet, just adopt the given spec sizes
            Logger.debug("TransparentVideoView", "videoWidth or videoHeight is 0")
        }
        // Every branch, including the unknown-size one, ends here with the logged size applied.
        IntegerLogUtil.appendAndLog(
            StringBuilder("setMeasuredDimension ").append(width).append(" ").append(height).append(",scaleType:"),
            scaleType,
            "TransparentVideoView"
        )
        setMeasuredDimension(width, height)
    }

    /**
     * Attach and detach are only forwarded to the listener, after the superclass has handled them.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onVideoViewAttached()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener?.onVideoViewDetached()
    }

    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        Logger.info("TransparentVideoView", " onLayout w $measuredWidth h $measuredHeight")
    }

    open fun getMediaPlayer(): MediaPlayer? {
        return mediaPlayer
    }

    /**
     * Seeks only once the state is past 0 and 1; otherwise the time is stored and onPrepared
     * replays it. SEEK_CLOSEST targets the exact frame rather than the nearest key frame.
     */
    fun seekTo2(time: Int) {
        try {
            if (mediaPlayer != null && state != 0 &&
                state != 1
            ) {
                mediaPlayer!!.seekTo(time.toLong(), MediaPlayer.SEEK_CLOSEST)
                seekPending = false
                seekPosition = 0
            } else {
                seekPending = true
                seekPosition = time
            }
        } catch (t: Throwable) {
            ErrorReporter.report(t, StringBuilder("seekTo error, "), "TransparentVideoView")
        }
    }

    /**
     * Before the first setDataSource there is no player, so the call fails and is only reported.
     */
    open fun setLooping(isLooping: Boolean) {
        try {
            mediaPlayer!!.isLooping = isLooping
        } catch (t: Throwable) {
            ErrorReporter.report(t, StringBuilder("setLooping error: "), "TransparentVideoView")
        }

    }

    /**
     * As with setLooping, this needs a player from an earlier setDataSource; the listener is set
     * directly on that player.
     */
    open fun setOnSeekCompleteListener(listener: MediaPlayer.OnSeekCompleteListener) {
        try {
            mediaPlayer!!.setOnSeekCompleteListener(listener)
        } catch (t: Throwable) {
            ErrorReporter.report(
                t, StringBuilder("setOnSeekCompleteListener error: "), "TransparentVideoView"
            )
        }

    }

    /**
     * Applies and stores a volume only when it is strictly between 0 and 1, the view is unmuted
     * and the state is not 0. For example, 0.5 is applied, while 1.0 or 0 are only logged.
     */
    open fun setVolume(volume: Float) {
        try {
            if (!muted) {
                if (mediaPlayer != null && state != 0 && volume > 0 && volume < 1) {
                    mediaPlayer!!.setVolume(volume, volume)
                    this.volume = volume
                    return
                }
            }
            Logger.debug(
                "TransparentVideoView",
                "mute : $muted, state : $state, volume : $volume"
            )
        } catch (t: Throwable) {
            ErrorReporter.report(t, StringBuilder("setVolume error, "), "TransparentVideoView")
        }

    }

    /**
     * Runs a chain of guards. With no player or no source it returns. A missing surface waits
     * unless the first visibility check is skipped. An already playing, ended or stopped video is
     * left alone. A paused video resumes with onVideoResume, and any other state starts with
     * onVideoStart. Both paths start the poller with 250 as its interval.
     */
    fun play2() {
        try {
            if (mediaPlayer == null) {
                Logger.error(
                    "TransparentVideoView",
                    "play() was called but mediaPlayer is null"
                )
                return
            }
            if (!dataSourceSet) {
                Logger.info(
                    "TransparentVideoView",
                    "play() was called but video data source was not set."
                )
                return
            }
            // Set before the prepared check so onPrepared calls play2 again. It is never cleared
            // here, so later prepares also start automatically.
            playRequested = true
            if (!prepared) {
                Logger.info(
                    "TransparentVideoView",
                    "play() was called but video is not prepared yet, waiting."
                )
                return
            }
            // 判断广告能见度
            if (!skipFirstVisibleCheck && !surfaceAvailable) {
                Logger.info(
                    "TransparentVideoView",
                    "play() was called but SurfaceTexture is not available yet, waiting."
                )
                return
            }
            if (state == 5) {
                Logger.info(
                    "TransparentVideoView",
                    "play() was called but video is already playing."
                )
                return
            }
            if (pausedMidPlayback || state == 7) {
                // 播放过 暂停了 继续播放的情况
                Logger.info(
                    "TransparentVideoView",
                    "play() was called but video is paused, resuming."
                )
                playing = true
                state = 5
                pausedMidPlayback = false
                // 视频恢复播放
                mediaPlayer!!.start()
                listener?.onVideoResume()
                try {
                    if (timeTask == null) {
                        timeTask =
                            PollingTask(progressUpdater, 250, false, "TransparentVideo")
                    }
                    timeTask!!.startPolling(250L)
                } catch (t: Throwable) {
                    Logger.error(
                        "TransparentVideoView",
                        "startTimeTask error, ",
                        t
                    )
                }
                return
            }
            // An ended or stopped video needs a new setDataSource to play again; play2 does not
            // rewind it.
            if (state == 8 || state == 6) {
                Logger.info(
                    "TransparentVideoView",
                    "play() was called but video already ended/stopped, return"
                )
                return
            }
            // Reached from any remaining state, normally 4 after preparation; this is a first
            // start, so onVideoStart fires rather than onVideoResume.
            playing = true
            state = 5
            mediaPlayer!!.start()
            listener?.onVideoStart()
            try {
                if (timeTask == null) {
                    timeTask = PollingTask(progressUpdater, 250, false, "TransparentVideo")
                }
                timeTask!!.startPolling(250L)
            } catch (t: Throwable) {
                Logger.error("TransparentVideoView", "startTimeTask error, ", t)
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e, StringBuilder("play error: "), "TransparentVideoView")
        }
        // Reached only after a start or resume, or after a caught exception, because every guard
        // returns from the whole function.
        reportPlayAction("play", currentPosition.toLong())
    }

    /**
     * Acts only from the states not listed below, which are 0, 3 and 5. It sets state 7 even if
     * the player was not actually playing, but sets pausedMidPlayback only when it was. Polling
     * then stops and the action is reported.
     */
    fun pause2() {
        try {
            if (mediaPlayer == null) {
                Logger.error(
                    "TransparentVideoView",
                    "pause() was called but mediaPlayer is null"
                )
                return
            }
            when {
                state == 1 -> {
                    Logger.info(
                        "TransparentVideoView", "pause() was called but video is not initialized."
                    )
                    return
                }
                state == 4 -> {
                    Logger.info(
                        "TransparentVideoView", "pause() was called but video is just prepared, not playing."
                    )
                    return
                }
                state == 7 -> {
                    Logger.info(
                        "TransparentVideoView",
                        "pause() was called but video already paused."
                    )
                    return
                }
                state == 6 -> {
                    Logger.info(
                        "TransparentVideoView",
                        "pause() was called but video already stopped."
                    )
                    return
                }
                state == 8 -> {
                    Logger.info(
                        "TransparentVideoView",
                        "pause() was called but video already ended."
                    )
                    return
                }
                else -> {
                    playing = false
                    state = 7
                    if (mediaPlayer!!.isPlaying) {
                        pausedMidPlayback = true
                        mediaPlayer!!.pause()
                    }
                    listener?.onVideoPause()
                    clearTimeTask()
                    if (showLastFrame) {
                        reportPlayAction("end", currentPosition.toLong())
                    } else {
                        reportPlayAction("pause", currentPosition.toLong())
                    }
                }
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e, StringBuilder("pause error: "), "TransparentVideoView")
        }
    }

    open fun getVideoState(): Int {
        return state
    }

    /**
     * Resolves the path, reads the video size, rebuilds the player and starts prepareAsync,
     * leaving state 3 until onPrepared. When no local file exists, the path is replaced by the
     * cache proxy's playable URL; the proxy is made once, with the current position as text and a
     * random UUID among its arguments, and its download callbacks only log.
     */
    open fun setDataSource(path: String?) {
        // 本地文件不存在时 进行下载
        Logger.debug("TransparentVideoView", "setDataSource, path = $path")
        var pathNew: String? = path
        if (!File(path).exists()) {
            if (downloadTask == null) {
                downloadTask = VideoCacheProxyWrapper.createProxy(
                    path!!, SoftReference(object : DownloadListener3 {
                        override fun onCanceled() {
                            Logger.info("TransparentVideoView", "onCanceled")
                        }

                        override fun onCompleted() {
                            Logger.info("TransparentVideoView", "onCompleted")
                        }

                        override fun onFailed(t: DownloadError) {
                            Logger.info("TransparentVideoView", "onFailed")
                        }

                        override fun onPartialDownloadCompleted(start: Long, size: Int, s: Long) {}
                    }), currentPosition.toString(), UUID.randomUUID().toString(), false, null, -1
                )
            }
            pathNew = downloadTask!!.getPlayableUrl(path!!)
        }
        AdLogUtil.logMessage("path:", pathNew, "TransparentVideoView")
        try {
            // 提前获取视频宽高
            readVideoSize(pathNew)
            initMediaPlayer()
            mediaPlayer!!.setDataSource(pathNew)
            dataSourceSet = true
            // A prepareAsync failure is only logged; the state then stays at 1 and the listener
            // hears no error.
            try {
                if (state != 3) {
                    // 准备视频
                    mediaPlayer?.prepareAsync()
                    // State 3 marks preparation in progress; onPrepared moves it to 4, and seekTo2
                    // already treats state 3 as seekable.
                    state = 3
                }
            } catch (t: Throwable) {
                Logger.error("TransparentVideoView", "prepare", t)
            }
            Logger.debug("TransparentVideoView", "setDataSource")
        } catch (e: Exception) {
            // Any exception from reading the size through to setting the source sets state 0 and
            // reports error -1, 0 to the listener.
            Logger.error("TransparentVideoView", "setDataSource", e)
            state = 0
            listener?.onVideoError(-1, 0)
        }

    }

    /** 从视频文件中获取Video的宽高 */
    fun readVideoSize(path: String?) {
        // A 1080 by 960 source is measured as 540 by 960. A missing or non-numeric key throws and
        // is logged; because the fields are set one at a time, a failure on the height keeps the
        // new width with the old height.
        try {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(path)
            // 视频里左右各有一份自己的渲染Alpha值
            videoWidth = Integer.parseInt(
                mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                )
            ) / 2
            videoHeight = Integer.parseInt(
                mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                )
            )
            Logger.debug("TransparentVideoView", "videoWidth:$videoWidth,videoHeight:$videoHeight")
            mmr.release()
            // Posted so the layout request runs on the view's queue, after which onMeasure uses
            // the new size.
            post {
                requestRedraw()
            }
        } catch (t: Exception) {
            Logger.error("TransparentVideoView", "getVideoSize", t)
        }

    }

    open fun setMediaControllerListener(l: MediaControllerListener?) {
        this.listener = l
    }

    /**
     * Marks the player ready and notifies the listener. It then replays a deferred seek before a
     * deferred play, so playback starts from the stored position.
     */
    final override fun onPrepared(mediaPlayer: MediaPlayer) {
        state = 4
        prepared = true
        Logger.debug("TransparentVideoView", "Video is prepared.")
        listener?.onVideoReady()
        if (seekPending) {
            Logger.debug(
                "TransparentVideoView",
                "Player is prepared and seekTo() was called."
            )
            seekTo2(seekPosition)
        }
        if (playRequested) {
            Logger.debug(
                "TransparentVideoView",
                "Player is prepared and play() was called."
            )
            play2()
        }
    }

    /** 获取当前播放进度 */
    open fun getCurrentPosition(): Int {
        // Caches the reading in currentPosition, which play2 and pause2 report. Without a player
        // or on error it returns 0 and leaves the cache unchanged.
        try {
            currentPosition = mediaPlayer!!.currentPosition
            return currentPosition
        } catch (t: Throwable) {
            Logger.error("TransparentVideoView", "getDuration error")
        }

        return 0
    }

    /** 获取视频时长 */
    open fun getDuration(): Int {
        // Returns 0 without a player, in state 0 or 1, or on error; ProgressTask then reports 0
        // percent.
        try {
            if (mediaPlayer != null && state != 0 &&
                state != 1
            ) {
                return mediaPlayer!!.duration
            }
        } catch (t: Throwable) {
            Logger.error("TransparentVideoView", "getDuration", t)
        }

        return 0
    }

    /**
     * 设置首次渲染前不进行容器能见度的检查
     */
    open fun setSkipFirstVisibleCheckUntilVideoStart(z: Boolean) {
        // Ignored once play2 has been called, so it must be set before the first play request. The
        // info listener clears the flag again at the first rendering-start event.
        if (!playRequested) skipFirstVisibleCheck = z
        else Logger.warn(
            "TransparentVideoView",
            "isPlayCalled: $playRequested, ignore setSkipFirstVisibleCheckUntilVideoStart"
        )
    }

    open fun setShowLastFrame(showLastFrame: Boolean) {
        this.showLastFrame = showLastFrame
    }

    open fun setScreenOnWhilePlaying(b: Boolean) {
        try {
            // Fails and is only reported when no player exists; initMediaPlayer calls this with
            // true right after creating or resetting the player.
            mediaPlayer!!.setScreenOnWhilePlaying(b)
        } catch (t: Throwable) {
            ErrorReporter.report(
                t, StringBuilder("setScreenOnWhilePlaying error: "), "TransparentVideoView"
            )
        }

    }


    companion object {

        /**
         * Initial value for the video size, progress and seek fields; onMeasure and
         * ensureVideoSize treat 0 as an unknown size.
         */
        const val DEFAULT_VALUE = 0
    }
}
