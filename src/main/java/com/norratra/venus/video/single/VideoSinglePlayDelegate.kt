/*
 * Drives one video player view inside a fragment. load stores a list of URLs and waits for the
 * view's surface if the view is not yet laid out, then hands the current URL to the player with a
 * prepare timeout. Player events are posted to the main thread: prepared starts playback, an error
 * or timeout moves on to the next URL, and completion restarts from zero. While playing, a
 * repeating task copies the position onto the seek bar. Starting playback can pause the playback
 * service, and the delegate remembers this so release can act on it. bindViews must run before
 * load, and release removes all listeners and drops the views.
 */
package com.norratra.venus.video.single

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.KGSeekBar
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.ktv.ums.util.CommonUtil
import com.zaltatro.svplayer.DataSource
import com.zaltatro.svplayer.IVideoPlayer
import com.zaltatro.svplayer.api.IPlayerView
import com.zaltatro.svplayer.api.SVPlayerView
import com.zaltatro.svplayer.api.SuperPlayerListener
import com.zaltatro.svplayer.log.IPlayerLog
import com.zaltatro.svplayer.log.PlayerLog
import com.zaltatro.svplayer.media.common.SourceInfo
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import player.sdk.SVPlayerSdk
import res.ViewIds

/**
 * 自定义视频播放器，管理播放逻辑、进度条、播放按钮
 * 
 * 功能：
 * - 视频加载/播放/暂停/完成重播
 * - 进度条拖动
 * - 循环播放
 * - URL 切换（fallback）
 * - 与音频播放互斥
 * - 播放结束上报
 */
class VideoSinglePlayDelegate(
    private val fragment: Fragment,
    private val callback: Callback
) {
    
    /** 播放器回调 */
    interface Callback {
        /** 播放错误 */
        fun onPlayerError()
        /** 加载开始 */
        fun onLoadStart()
        /** 播放准备就绪 */
        fun onPrepareReady()
    }
    
    /**
     * Sent as mv_id in the play_end report; set by load.
     */
    private var mvId: Long = 0L
    /**
     * Only its author id is read, for creator_id in the report.
     */
    private var entity: VideoSingleEntity? = null
    /**
     * Candidate URLs tried in order; urlIndex marks the one being loaded and only advances in
     * handleErrorFallback.
     */
    private var videoUrls: List<String> = emptyList()
    private var urlIndex = 0
    /**
     * Last non-negative position seen by updateProgress, or the full duration after completion;
     * reported as dur.
     */
    private var playedPositionMs = 0L
    /**
     * Only set when a first frame renders; reported as media_dur.
     */
    private var mediaDurationMs = 0L
    
    private var playerView: SVPlayerView? = null
    private var seekBar: KGSeekBar? = null
    private var playIcon: KGUIImageView? = null
    
    /**
     * Timeouts, progress ticks and replays are all posted here, so removing callbacks on this
     * handler cancels them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True while load waits for onSurfaceAvailable; it is cleared before loading so a repeated
     * surface callback does not load twice.
     */
    private var pendingLoad = false
    /**
     * The one outstanding prepare-timeout runnable, kept so clearTimeout can cancel it when
     * prepare or an error arrives first.
     */
    private var timeoutTask: Runnable? = null
    /**
     * Set only when this delegate paused the playback service; release reads it to decide whether
     * to call the service again.
     */
    private var pausedByService = false
    /**
     * Records whether the video was playing when pause ran; resume does nothing unless it is true,
     * and user pause, completion and load clear it.
     */
    private var wasPlaying = false
    
    // ========== 绑定 ==========
    
    /**
     * 绑定视图，初始化播放器
     */
    fun bindViews(rootView: View) {
        playerView = rootView.findViewById(ViewIds.kg_overlay_video_mv_preview)
        seekBar = rootView.findViewById(ViewIds.fl_progress)
        playIcon = rootView.findViewById(ViewIds.iv_play_icon)
        
        // 播放器初始化
        playerView?.setOnMeasureFlag(true)
        playerView?.setFitMode(2)
        // Player logs are only hooked up when debug logging is on.
        registerPlayerLog()
        playerView?.setSuperPlayerListener(playerListener)
        
        // 点击播放/暂停
        playerView?.setOnClickListener { onPlayButtonClick(it) }
        playIcon?.setOnClickListener { onPlayIconClick(it) }
        
        // 进度条
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Seeks only when the finger lifts, not on every drag step; progress is in
            // milliseconds because applyPrepared sets max to the duration.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playerView?.seekTo(seekBar?.progress ?: 0)
                updateProgress()
            }
        })
    }
    
    // ========== 播放加载 ==========
    
    /**
     * 加载并播放视频
     */
    fun load(mvId: Long, entity: VideoSingleEntity, videoUrls: List<String>) {
        this.mvId = mvId
        this.entity = entity
        this.videoUrls = videoUrls
        this.urlIndex = 0
        this.wasPlaying = false
        
        if (DebugLog.isDebug) DebugLog.i(TAG, "load: videoUrls count=${videoUrls.size}")
        // With no URLs there is nothing to fall back to, so the error callback and report fire at
        // once and onLoadStart is never called.
        if (videoUrls.isEmpty()) {
            callback.onPlayerError()
            reportPlayEnd("播放错误")
            return
        }
        
        callback.onLoadStart()
        // The previous video's timeout and progress ticks are cancelled before it is stopped, so
        // they cannot act on the new source.
        clearTimeout()
        mainHandler.removeCallbacks(progressTask)
        
        // 先 stop 停止之前的播放
        playerView?.stopPlay()
        
        pendingLoad = true
        val pv = playerView
        if (pv == null) {
            if (DebugLog.isDebug) DebugLog.e(TAG, "load: playerView is null")
            pendingLoad = false
            return
        }
        
        // 如果 Surface 已经可用，直接加载
        if (pv.isAttachedToWindow && pv.width > 0 && pv.height > 0) {
            if (DebugLog.isDebug) DebugLog.i(TAG, "load: surface already available, load directly")
            pendingLoad = false
            loadSource(pv)
        } else {
            pv.setSurfaceUpdateListener(surfaceListener)
        }
    }
    
    private fun loadSource(playerView: SVPlayerView) {
        // Returns if the fragment is detached or the index is past the list; an empty entry is
        // skipped to the next URL.
        if (!fragment.isAdded || videoUrls.isEmpty() || urlIndex >= videoUrls.size) return
        
        val videoPath = videoUrls[urlIndex]
        if (videoPath.isEmpty()) {
            handleErrorFallback()
            return
        }
        
        if (DebugLog.isDebug) {
            DebugLog.i(
                TAG,
                "doLoadSource: attached=${playerView.isAttachedToWindow} " +
                    "w=${playerView.width} h=${playerView.height}, url=$videoPath"
            )
        }
        
        // If neither onPrepared nor onError clears this within PREPARE_TIMEOUT_MS, onLoadTimeout
        // stops the player and tries the next URL.
        val task = Runnable { onLoadTimeout(playerView) }
        timeoutTask = task
        mainHandler.postDelayed(task, PREPARE_TIMEOUT_MS)
        
        val context = fragment.context ?: return
        SVPlayerSdk.getInstance().setModuleId(2)
        
        val dataSource = DataSource()
        dataSource.setPath(videoPath)
        dataSource.setModuleId(2)
        dataSource.setUseHardware(true) // 使用硬解
        playerView.setDataSource(context, dataSource)
        playerView.prepareAsync()
        
        if (DebugLog.isDebug) DebugLog.i(TAG, "doLoadSource: setDataSource + prepareAsync done")
    }
    
    // ========== 播放控制 ==========
    
    fun pause() {
        val pv = playerView
        // The state is recorded before pausing, so resume only restarts a video that was actually
        // playing.
        wasPlaying = pv?.isPlaying == true
        pv?.pausePlay()
        updatePlayIcon()
    }
    
    fun resume() {
        if (!wasPlaying) return
        wasPlaying = false
        
        val pv = playerView ?: return
        // A zero or negative duration is treated as no prepared video, so there is nothing to
        // resume.
        if (pv.getPlayDurationMs() <= 0) return
        
        pv.startPlay()
        startProgressUpdates()
        updatePlayIcon()
        pauseOtherPlayback()
    }
    
    /**
     * 暂停其他播放（不设置 wasPlaying 标志）
     */
    fun onPlaybackInterrupted() {
        pauseOtherPlayback()
    }
    
    fun onVisibilityChanged() {
    }
    
    fun release() {
        // Reports first, using the last known position and duration.
        reportPlayEnd("被终止")
        pendingLoad = false
        videoUrls = emptyList()
        urlIndex = 0
        wasPlaying = false
        clearTimeout()
        mainHandler.removeCallbacks(progressTask)
        
        // Listeners are removed before the player is stopped and its surface released, and the
        // references are nulled so tasks posted earlier find no view.
        seekBar?.setOnSeekBarChangeListener(null)
        playerView?.setSurfaceUpdateListener(null)
        playerView?.setSuperPlayerListener(null)
        playerView?.setOnClickListener(null)
        playIcon?.setOnClickListener(null)
        playerView?.stopPlay()
        playerView?.releaseSurface()
        playerView = null
        seekBar = null
        playIcon = null
        
        // Calls the service only if this delegate had paused it.
        resumeOtherPlayback()
    }
    
    // ========== 进度更新 ==========
    
    private fun updateProgress() {
        val pv = playerView ?: return
        // Position is only sampled while playing; a negative value is clamped to 0 before it is
        // written to the seek bar as milliseconds.
        if (!pv.isPlaying) return
        
        val position = pv.getPlayPositionMs()
        playedPositionMs = position.coerceAtLeast(0L)
        seekBar?.progress = playedPositionMs.toInt()
    }
    
    private fun updatePlayIcon() {
        val pv = playerView ?: return
        // The icon is hidden while playing and shown with the play image otherwise, so it also
        // marks the paused and finished states.
        if (pv.isPlaying) {
            playIcon?.visibility = View.GONE
        } else {
            playIcon?.setImageResource(R.drawable.kg_x_mv_play_icon)
            playIcon?.visibility = View.VISIBLE
        }
    }
    
    private fun startProgressUpdates() {
        // Any pending tick is removed first, so two tick loops never run at once.
        mainHandler.removeCallbacks(progressTask)
        mainHandler.post(progressTask)
    }
    
    /**
     * Reschedules itself every 500 ms only while the player reports playing, so the loop ends on
     * the first tick after a pause.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            if (playerView?.isPlaying == true) {
                mainHandler.postDelayed(this, 500)
            }
        }
    }
    
    // ========== 点击 ==========
    
    private fun onPlayButtonClick(view: View) {
        // Both the view and the icon pass through the same 500 ms interval check before toggling.
        if (CommonUtil.isWithinInterval(500)) return
        togglePlayback()
    }
    
    private fun onPlayIconClick(view: View) {
        if (CommonUtil.isWithinInterval(500)) return
        togglePlayback()
    }
    
    fun togglePlayback() {
        val pv = playerView ?: return
        if (pv.isPlaying) {
            // A user pause clears wasPlaying, so a later resume keeps the video paused.
            wasPlaying = false
            pv.pausePlay()
        } else {
            val duration = pv.getPlayDurationMs()
            val position = pv.getPlayPositionMs()
            // At or past the end, playback restarts from 0. For example, duration 30000 and
            // position 30000 seeks to 0 before startPlay. A zero duration skips this check.
            if (duration > 0 && position >= duration) {
                pv.seekTo(0)
                seekBar?.progress = 0
            }
            pv.startPlay()
            startProgressUpdates()
            pauseOtherPlayback()
        }
        updatePlayIcon()
    }
    
    // ========== 互斥 ==========
    
    private fun pauseOtherPlayback() {
        // The service is paused when it is playing or in FM mode, and pausedByService records that
        // this delegate paused it.
        if (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode()) {
            pausedByService = true
            PlaybackServiceUtil.pause(161)
        }
    }
    
    private fun resumeOtherPlayback() {
        if (pausedByService) {
            pausedByService = false
            PlaybackServiceUtil.stopPlayback4()
        }
    }
    
    // ========== 播放监听 ==========
    
    private val surfaceListener = object : IPlayerView.ISurfaceUpdateListener {
        override fun onSurfaceAvailable() {
            if (DebugLog.isDebug) DebugLog.i(TAG, "onSurfaceAvailable")
            // Loads only if load is still waiting; pendingLoad is cleared first so repeated
            // surface callbacks do not start a second load.
            if (pendingLoad && fragment.isAdded && videoUrls.isNotEmpty()) {
                pendingLoad = false
                playerView?.let { loadSource(it) }
            }
        }
        override fun onSurfaceUpdate() {}
        override fun onSurfaceDestory() {}
    }
    
    private val playerListener = object : SuperPlayerListener() {
        // Player callbacks only clear the timeout and post work; the posted tasks change the
        // player and UI and each one checks fragment.isAdded again.
        override fun onPrepared(videoPlayer: IVideoPlayer) {
            super.onPrepared(videoPlayer)
            handlePrepared()
        }
        
        override fun onError(videoPlayer: IVideoPlayer, sourceInfo: SourceInfo?, what: Int, extra: Int): Boolean {
            handlePlayError(what, extra)
            // Error handling is posted, and the base class's return value is passed back
            // unchanged.
            return super.onError(videoPlayer, sourceInfo, what, extra)
        }
        
        override fun onFirstFrameRender(videoPlayer: IVideoPlayer?, sourceInfo: SourceInfo?) {
            super.onFirstFrameRender(videoPlayer, sourceInfo)
            // The duration captured at the first frame feeds media_dur in the report.
            mediaDurationMs = playerView?.getPlayDurationMs() ?: 0
        }
        
        override fun onCompletion(videoPlayer: IVideoPlayer) {
            super.onCompletion(videoPlayer)
            handleCompletion()
        }
    }
    
    private fun handlePrepared() {
        if (DebugLog.isDebug) DebugLog.i(TAG, "onPrepared")
        // The timeout is cleared first so it cannot also trigger a fallback after a successful
        // prepare; if the fragment has no view, nothing is posted.
        clearTimeout()
        fragment.view?.post { applyPrepared() }
    }
    
    private fun handlePlayError(what: Int, extra: Int) {
        if (DebugLog.isDebug) DebugLog.e(TAG, "onError what=$what extra=$extra")
        clearTimeout()
        // Retry goes through the posted stopAndRetry, so the fallback runs on the view's thread
        // after the callback returns.
        fragment.view?.post { stopAndRetry() }
    }
    
    private fun handleCompletion() {
        wasPlaying = false
        // At completion the played position is set to the full duration, so the report shows the
        // whole clip as played.
        playerView?.let { pv ->
            playedPositionMs = pv.getPlayDurationMs().coerceAtLeast(0L)
        }
        reportPlayEnd("完整播放")
        // 播放完成后从头重播
        mainHandler.post { replayFromStart() }
    }
    
    // ========== 私有方法 ==========
    
    private fun applyPrepared() {
        if (!fragment.isAdded) return
        callback.onPrepareReady()
        
        val pv = playerView
        val duration = pv?.getPlayDurationMs() ?: 0L
        // The seek bar max is the duration in milliseconds, at least 1, so a zero duration still
        // gives a valid range: 0 becomes max 1.
        seekBar?.max = duration.toInt().coerceAtLeast(1)
        pv?.startPlay()
        startProgressUpdates()
        updatePlayIcon()
    }
    
    private fun replayFromStart() {
        if (!fragment.isAdded) return
        val pv = playerView ?: return
        
        // The pending tick is dropped before seeking, so it cannot write the old end position back
        // after progress is reset to 0.
        mainHandler.removeCallbacks(progressTask)
        pv.seekTo(0)
        seekBar?.progress = 0
        pv.startPlay()
        startProgressUpdates()
        updatePlayIcon()
    }
    
    private fun stopAndRetry() {
        if (!fragment.isAdded) return
        // The failed source is stopped before the next URL is loaded.
        playerView?.stopPlay()
        handleErrorFallback()
    }
    
    private fun handleErrorFallback() {
        // Tries the next URL while one remains. With 2 URLs and urlIndex 0 it loads index 1; a
        // second failure calls onPlayerError and reports play_end with the error status.
        if (urlIndex + 1 < videoUrls.size) {
            urlIndex++
            if (DebugLog.isDebug) DebugLog.i(TAG, "handleErrorFallback: retry with next url, index=$urlIndex")
            playerView?.let { loadSource(it) }
        } else {
            if (DebugLog.isDebug) DebugLog.e(TAG, "handleErrorFallback: all urls failed")
            callback.onPlayerError()
            reportPlayEnd("播放错误")
        }
    }
    
    /**
     * Runs when prepare did not finish in time and is handled like a playback error.
     */
    private fun onLoadTimeout(view: SVPlayerView?) {
        if (!fragment.isAdded) return
        if (DebugLog.isDebug) DebugLog.e(TAG, "doLoadSource: prepare timeout, retry or fail")
        view?.stopPlay()
        handleErrorFallback()
    }
    
    private fun clearTimeout() {
        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        timeoutTask = null
    }
    
    private fun registerPlayerLog() {
        if (!DebugLog.isDebug) return
        PlayerLog.registerLogger(PlayerLogger())
    }
    
    /**
     * 播放结束上报
     */
    private fun reportPlayEnd(playStatus: String) {
        // Both durations are sent as millisecond strings, and creator_id is empty when there is no
        // entity or author id.
        StarlinkReporter.report(
            StarlinkEvent.create("play_end")
                .putField("dur", playedPositionMs.toString())
                .putField("play_status", playStatus)
                .putField("media_type", "视频")
                .putField("media_dur", mediaDurationMs.toString())
                .putField("dev_type", SystemUtils.getAudioOutputName())
                .putField("creator_id", entity?.authorInfo?.id?.toString() ?: "")
                .putField("mv_id", mvId.toString())
        )
    }
    
    /**
     * Null after release empties the list or when the index is out of range.
     */
    fun getCurrentUrl(): String? = videoUrls.getOrNull(urlIndex)
    
    /**
     * 播放器日志适配
     */
    private class PlayerLogger : IPlayerLog {
        // Forwards player logs under this class's tag, prefixed with the player's own tag; d is
        // written with DebugLog.i and i with logInfoWithStack.
        override fun d(tag: String, msg: String) {
            DebugLog.i(TAG, "SVPlayer:$tag $msg")
        }
        override fun v(tag: String, msg: String) {
            DebugLog.logVerbose(TAG, "SVPlayer:$tag $msg")
        }
        override fun i(tag: String, msg: String) {
            DebugLog.logInfoWithStack(TAG, "SVPlayer:$tag $msg")
        }
        override fun e(tag: String, msg: String) {
            DebugLog.e(TAG, "SVPlayer:$tag $msg")
        }
        override fun w(tag: String, msg: String) {
            DebugLog.w(TAG, "SVPlayer:$tag $msg")
        }
    }
    
    companion object {
        private const val TAG = "VideoSinglePlayDelegate"
        /**
         * Delay after which onLoadTimeout treats a prepare as failed: 15 seconds.
         */
        private const val PREPARE_TIMEOUT_MS = 15_000L
    }
}
