/*
 * Hosts a transparent video view that fills this media view and drives its VideoController through
 * the BaseMediaView interface. The constructor creates a dedicated handler thread, and most player
 * operations are posted to it through async, so they run one at a time in the order they were
 * posted. Getters, listener and attaBean setters, and the skip-visible-check setter touch the
 * controller on the caller's thread. release queues a teardown job that frees the player, cache
 * proxy and renderer, then quits the thread and clears workHandler, after which async drops new
 * jobs. convertVideoToScreenPosition maps a point in video pixels to view coordinates according to
 * the controller's playMode.
 */
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.cachecallback.CacheCallback
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo
import com.norratra.ad.core.player.nativeanim.TransparentVideoViewSV
import com.norratra.ad.core.player.nativeanim.TransparentVideoViewTV
import com.norratra.ad.core.player.nativeanim.VideoController
import com.norratra.ad.videocache.VideoCacheProxyWrapper
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.trace.AdDialogEventLogger
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.report3.ReportEvent
import java.io.File
import java.lang.ref.SoftReference
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

/**
 * 动效视频组件
 * @suppress
 */
open class AnimMediaView(context: Context, mediaOption: PlayerOptions, adInfo: AdInfo, group: ViewGroup?, zOrderMediaOverlay: Boolean? = true) : BaseMediaView(context, mediaOption, adInfo.posId, group) {
    /**
     * Taken from whichever transparent view init creates; it stays null if init throws before
     * then, and every operation then does nothing.
     */
    private var transparentVideoControl: VideoController? = null
    /**
     * Both thread fields are set together in init and cleared by the release job on the worker
     * thread itself.
     */
    private var handlerThread: IHandlerThread? = null
    private var workHandler: Handler? = null
    private var autoRelease = false


    init {
        try {
            val isOppo = (Build.BRAND ?: "").lowercase() == "oppo"

            val thread = TaskExecutor.createHandlerThread("AD-ANIM-PLAYER", -8)
            thread.start()
            // The Handler is bound to the started thread's looper, so every block given to async
            // runs on that one thread in post order.
            workHandler = Handler(thread.looper)
            handlerThread = thread

            val videoView: View
            // tinyWindow selects TransparentVideoViewSV, which also receives miniMode; otherwise
            // TransparentVideoViewTV is used. Only an explicit true for zOrderMediaOverlay is
            // passed as true, so null counts as false.
            if (mediaOption.tinyWindow) {
                TransparentVideoViewSV(
                    context,
                    null,
                    zOrderMediaOverlay == true,
                    mediaOption.miniMode).apply {
                    transparentVideoControl = videoController
                    videoView = this
                }
            } else {
                TransparentVideoViewTV(
                    context,
                    null,
                    zOrderMediaOverlay == true).apply {
                    transparentVideoControl = videoController
                    videoView = this
                }
            }
            addView(videoView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
            transparentVideoControl?.let {
                // The initial reset and configuration are posted rather than run inline, so they
                // are queued ahead of any play, setDataSource or volume job the caller posts after
                // construction.
                async {
                    it.reset()
                    it.prefetch = mediaOption.preload
                    it.playMode = mediaOption.playMode
                    setAutoPlay(mediaOption.autoPlay)
                    // Seeds the controller with a "play" report event filled from the ad's posId,
                    // cl, reqSeq and adSource; setAttaBean can later replace it.
                    it.attaBean = ReportEvent("play").apply {
                        posId = adInfo.posId
                        cl = adInfo.base?.cl
                        reqSeq = adInfo.reqSeq
                        adSource = adInfo.base?.adSource?.toString()
                    }
                }
            }
        } catch (t: Throwable) {
            // Any failure is only logged; fields assigned before the failure keep their values, so
            // a partly built view may still have a worker thread.
            CoreLog.logException(TAG, "init error", t)
        }
        // Set outside the try so the flag comes from adEnabled even when setup failed.
        autoRelease = mediaOption.adEnabled
    }

    /**
     * Once release has cleared workHandler, blocks are dropped with a log. Exceptions thrown
     * inside a block are caught and logged so one failing job does not stop later jobs on the
     * worker looper.
     */
    private fun async(block: () -> Unit) {
        if (workHandler == null) {
            CoreLog.logInfo(TAG, "not init or released.")
            return
        }
        workHandler?.post {
            try {
                block.invoke()
            } catch (t: Throwable) {
                CoreLog.logException(TAG, "async job error", t)
            }
        }
    }

    /**
     * Reads the player position on the caller's thread and also caches it in the controller's
     * currentPosition, which stopPlay reports and setDataSource passes to the cache proxy. Yields
     * 0 with no controller or player, or when the read throws.
     */
    override fun getCurrentPosition(): Int {
        var position = 0
        transparentVideoControl?.let {
            try {
                val currentPosition = it.mediaPlayer?.currentPosition ?: 0
                it.currentPosition = currentPosition
                position = currentPosition
            } catch (t: Throwable) {
                CoreLog.logError("BaseTransparentVideoView", "getDuration error")
            }
        }
        return position
    }

    override fun getVideoLastFrameBitmap(): Bitmap? {
        return null
    }

    override fun getVideoState(): Int {
        // 0 is also what stopPlay treats as the error state.
        return transparentVideoControl?.state ?: 0
    }

    override fun isAutoRelease(): Boolean {
        return autoRelease
    }

    override fun isPlaying(): Boolean {
        return transparentVideoControl?.playing == true
    }

    override fun notifyVisibilityChanged(visibility: Boolean, source: Int?) {
        CoreLog.logInfo(TAG, "notifyVisibilityChanged, source:$source")
    }

    override fun pausePlay() {
        async {
            CoreLog.logInfo(TAG, "pauseInThread")
            transparentVideoControl?.pause()
        }
    }

    override fun pausedByDeveloper(pausedByDeveloper: Boolean) {
        super.pausedByDeveloper(pausedByDeveloper)
    }

    /**
     * checkAutoReplay is ignored; play and resume post the same controller.play call.
     */
    override fun play(checkAutoReplay: Boolean ) {
        async {
            CoreLog.logInfo(TAG, "playInThread")
            transparentVideoControl?.play()
        }
    }
    /**
     * 释放资源
     */
    override fun release() {
        // The base release runs right away on the caller's thread; the player teardown is queued
        // behind any jobs already posted.
        super.release()
        async {
            CoreLog.logInfo(TAG, "releaseInThread")
            transparentVideoControl?.run {
                CoreLog.debug("BaseTransparentVideoView", "release")
                try {
                    // Only when a player exists: it is reset before release, the state returns to
                    // 1 (not initialized), and the cache proxy is released and cleared so the next
                    // setDataSource creates a fresh one.
                    mediaPlayer?.let { player ->
                        player.reset()
                        player.release()
                        mediaPlayer = null
                        state = 1
                        hasDataSource = false
                        videoCacheProxy?.release()
                        videoCacheProxy = null
                    }
                    // The renderer is released and the video size zeroed even without a player,
                    // which makes convertVideoToScreenPosition return null afterwards.
                    releaseRenderer()
                    videoWidth = 0
                    videoHeight = 0
                    clearState()
                } catch (t: Throwable) {
                    ErrorReporter.report(t, StringBuilder("release error, "), "BaseTransparentVideoView")
                }
            }
            // Pending jobs are discarded before the looper quits; nulling workHandler makes async
            // refuse later calls.
            workHandler?.removeCallbacksAndMessages(null)
            handlerThread?.quit()
            handlerThread = null
            workHandler = null
        }
    }

    override fun resume() {
        async {
            CoreLog.logInfo(TAG, "resumeInThread")
            transparentVideoControl?.play()
        }
    }

    override fun seekTo(time: Int) {
        async {
            transparentVideoControl?.seekToInThread(time)
        }
    }

    override fun setAttaBean(attaBean: ReportEvent) {
        transparentVideoControl?.attaBean = attaBean
    }

    override fun setAutoRelease(isAutoRelease: Boolean) {
        this.autoRelease = isAutoRelease
    }

    override fun setDataSource(url: String) {
        async {
            CoreLog.logInfo(TAG, "setDataSource")
            transparentVideoControl?.run {
                var path = url
                CoreLog.debug("BaseTransparentVideoView", "setDataSource, path = $path")
                // Files that are not local are played through the cache proxy
                if (!File(path).exists()) {
                    // One proxy is kept per controller and reused by later calls; it is built from
                    // the current position, a random UUID and the shown constants.
                    if (videoCacheProxy == null) {
                        videoCacheProxy = VideoCacheProxyWrapper.createProxy(path, SoftReference(CacheCallback()),
                            currentPosition.toString(), UUID.randomUUID().toString(), false, null, 10)
                    }
                    // If the proxy yields no playable URL, the original path is played as is.
                    videoCacheProxy?.getPlayableUrl(path)?.let { path = it }
                }
                AdDialogEventLogger.log("path:", path, "BaseTransparentVideoView")
                try {
                    // Order matters: the new path is recorded, the controller is reset, then the
                    // data source is set and preparation started; hasDataSource becomes true only
                    // after setDataSource succeeds.
                    updateVideoPath(path)
                    reset()
                    mediaPlayer?.setDataSource(path)
                    hasDataSource = true
                    try {
                        // 3: preparing
                        if (state != 3) {
                            // Skipped when already preparing so repeated calls do not start a
                            // second prepare. A prepare failure is only logged and leaves the
                            // state unchanged, unlike a setDataSource failure.
                            mediaPlayer?.prepareAsync()
                            state = 3
                        }
                    } catch (t: Throwable) {
                        CoreLog.logException("BaseTransparentVideoView", "prepare", t)
                    }
                    CoreLog.debug("BaseTransparentVideoView", "setDataSource")
                } catch (e: Exception) {
                    CoreLog.logException("BaseTransparentVideoView", "setDataSource", e)
                    // A failure anywhere from updateVideoPath on marks the error state and reports
                    // onVideoError(-1, 0) to the listener.
                    state = 0
                    mediaControllerListener?.onVideoError(-1, 0)
                }
            }
        }
    }

    override fun setMediaAutoPause(autoPause: Boolean) {
        // Runs on the caller's thread, unlike the mute and volume setters.
        setAutoPause(autoPause)
    }

    override fun setMediaAutoPlay(autoPlay: Boolean) {
        super.setMediaAutoPlay(autoPlay)
    }

    /**
     * Auto replay, background play, audio focus and ratio settings are accepted but ignored by
     * this view.
     */
    override fun setMediaAutoReplay(autoReplay: Boolean) {

    }

    override fun setMediaControllerListener(listener: MediaControllerListener?) {
        transparentVideoControl?.mediaControllerListener = listener
    }

    /**
     * The isMuted flag makes repeated mute or unmute calls no-ops. Muting does not touch the
     * stored volume, so unmuting restores the last value setVolume accepted.
     */
    override fun setMediaMute(mute: Boolean) {
        async {
            CoreLog.logInfo(TAG, "setMediaMuteInThread $mute")
            transparentVideoControl?.run {
                if (mute) {
                    try {
                        if (mediaPlayer != null && !isMuted) {
                            CoreLog.debug("BaseTransparentVideoView", "Set volume off.")
                            mediaPlayer?.setVolume(0f, 0f)
                            isMuted = true
                        }
                    } catch (t: Throwable) {
                        ErrorReporter.report(t, StringBuilder("setVolumeOff error, "), "BaseTransparentVideoView")
                    }
                } else {
                    try {
                        if (mediaPlayer != null && isMuted) {
                            CoreLog.debug("BaseTransparentVideoView", "Set volume on.")
                            mediaPlayer?.setVolume(volume, volume)
                            isMuted = false
                        }
                    } catch (t: Throwable) {
                        ErrorReporter.report(t, StringBuilder("setVolumeOn error, "), "BaseTransparentVideoView")
                    }
                }
            }
        }
    }

    override fun setMediaPlayInBackground(playInBackground: Boolean) {

    }

    override fun setPlayWithAudioFocus(playWithAudioFocus: Boolean) {

    }

    override fun setRatio(width: Int, height: Int) {
    }

    /**
     * 设置是否在播放开始前跳过视频可见检查
     * true: 跳过; false: 取消跳过
     */
    fun setSkipFirstVisibleCheckUntilVideoStart(check: Boolean? = true) {
        // Takes effect only before play has been called on the controller; later calls are logged
        // and ignored. Null and false both clear the skip.
        transparentVideoControl?.apply {
            val skipInt = (check == true)
            if (!playCalled){
                skipFirstVisibleCheck = skipInt
            }else {
                CoreLog.logWarn("BaseTransparentVideoView", "isPlayCalled: $playCalled, ignore setSkipFirstVisibleCheckUntilVideoStart")
            }
        }
    }

    override fun setVolume(volume: Float?) {
        async {
            CoreLog.logInfo(TAG, "setVolumeInThread")
            volume?.let { value ->
                transparentVideoControl?.run {
                    try {
                        val player = mediaPlayer
                        // Applied only when unmuted, a player exists, the state is not 0 (error),
                        // and the value lies strictly between 0 and 1. For example 0.5 is applied
                        // and stored, while 1.0 or 0.0 is only logged and the stored volume stays
                        // the same.
                        if (!isMuted && player != null && state != 0 && value > 0f && value < 1f) {
                            player.setVolume(value, value)
                            this.volume = value
                        } else {
                            CoreLog.debug("BaseTransparentVideoView", "mute : $isMuted, state : $state, volume : $value")
                        }
                    } catch (t: Throwable) {
                        ErrorReporter.report(t, StringBuilder("setVolume error, "), "BaseTransparentVideoView")
                    }
                }
            }
        }
    }
    /**
     * 停止播放
     */
    override fun stopPlay() {
        async {
            CoreLog.logInfo(TAG, "stopInThread")
            transparentVideoControl?.run {
                try {
                    // 1: not initialized, 4: prepared, 6: stopped, 8: ended, 0: error
                    when {
                        mediaPlayer == null -> {
                            CoreLog.logError("BaseTransparentVideoView", "stop() was called but mediaPlayer is null")
                        }
                        state == 1 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video is not initialized.")
                        }
                        state == 4 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video is just prepared, not playing.")
                        }
                        state == 6 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video already stopped.")
                        }
                        state == 8 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video already ended.")
                        }
                        state == 0 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video already encountered error.")
                        }
                        else -> {
                            // Reached for any state not listed above, such as 3 (preparing). The
                            // state becomes stopped and the listener is told before the player is
                            // touched.
                            state = 6
                            mediaControllerListener?.onVideoStop()
                            // Only a player that is actually playing is moved back to
                            // savedPosition and paused; in every case the state is cleared and a
                            // "pause" event is reported with the cached position.
                            if (mediaPlayer?.isPlaying == true) {
                                playing = false
                                mediaPlayer?.seekTo(savedPosition)
                                mediaPlayer?.pause()
                            }
                            clearState()
                            reportEvent("pause", currentPosition)
                        }
                    }
                } catch (t: Throwable) {
                    CoreLog.logException("BaseTransparentVideoView", "stop", t)
                }
            }
        }
    }

    /**
     * 将播放器中基于视频的坐标，转换成播放器外针对屏幕的坐标
     * [videoX] 基于视频的x坐标
     * [videoY] 基于视频的y坐标
     * @return TMEVideoScaleInfo?
     */
    fun convertVideoToScreenPosition(videoX: Float, videoY: Float): TMEVideoScaleInfo? {
        var info: TMEVideoScaleInfo? = null

        transparentVideoControl?.apply {
            // With any width or height not yet known (zero after release), the result is null.
            if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                val wRatio = viewWidth / videoWidth.toFloat()
                val hRatio = viewHeight / videoHeight.toFloat()

                // playMode 1, 2: scaled to cover the view; 3: scaled to fit inside the view
                info = when (playMode) {
                    // Cover modes scale by the larger ratio and centre the overflow. Example: view
                    // 1080x1920, video 1080x1080 gives ratios 1 and 1.78, scale 1.78, scaled width
                    // 1920, leftAddition 840 and offsetX 420; video x 540 maps to 540*1.78-420 =
                    // 540, the view centre.
                    1, 2 -> {
                        val scale = max(wRatio, hRatio)
                        val leftAddition = scale * videoWidth - viewWidth
                        val topAddition = (scale * videoHeight - viewHeight) / 2
                        TMEVideoScaleInfo(scale, scale, leftAddition / 2, topAddition, playMode)
                    }
                    4 -> {
                        // Mode 4 scales both axes by the width ratio and applies no offset.
                        TMEVideoScaleInfo(wRatio, wRatio, 0f, 0f, playMode)
                    }
                    3 -> {
                        // Fit mode scales by the smaller ratio and centres the spare space. With
                        // the same sizes: scale 1, topAddition 1920-1080 = 840, offsetY 420, so
                        // video y 540 maps to 960, the view centre.
                        val scale = min(wRatio, hRatio)
                        val leftAddition = viewWidth - scale * videoWidth
                        val topAddition = viewHeight - scale * videoHeight
                        TMEVideoScaleInfo(scale, scale, leftAddition / 2, topAddition / 2, playMode)
                    }
                    else -> {
                        // Other modes stretch each axis by its own ratio with no offset.
                        TMEVideoScaleInfo(wRatio, hRatio, 0f, 0f, playMode)
                    }
                }

                info?.run {
                    // Offsets are subtracted in cover modes, where the scaled video overflows the
                    // view, and added in fit mode, where it leaves a margin; the same rule is
                    // applied to y below.
                    val screenX = when (playMode) {
                        4 -> {
                            videoX * scaleX
                        }
                        3 -> {
                            videoX * scaleX + offsetX
                        }
                        1, 2 -> {
                            videoX * scaleX - offsetX
                        }
                        else -> {
                            videoX * scaleX
                        }
                    }
                    val screenY = when (playMode) {
                        4 -> {
                            videoY * scaleY
                        }
                        3 -> {
                            videoY * scaleY + offsetY
                        }
                        1, 2 -> {
                            videoY * scaleY - offsetY
                        }
                        else -> {
                            videoY * scaleY
                        }
                    }
                    // The mapped point is stored on the returned info along with its scale and
                    // offsets.
                    this.screenX = screenX
                    this.screenY = screenY
                }
            }

        }
        return info
    }

    private companion object {
        const val TAG = "AnimMediaView"
    }
}
