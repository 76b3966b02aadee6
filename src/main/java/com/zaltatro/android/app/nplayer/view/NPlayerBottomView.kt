/*
 * A LinearLayout bottom bar for a player page that inflates a seek bar with current and total time
 * labels, keeps them in step with playback, and turns drags and climax-point taps into a seek. A
 * caller polls refreshSeeker2; it reads the position and length from PlaybackServiceUtil, rescales
 * the seek bar, builds a ProgressState and posts it to updateSeekerUi on the UI thread. Input
 * flows the other way: onProgressChanged caches a target in position, and commitSeek checks gates,
 * reports the action and clears position back to -1. The shared position field is the handoff,
 * where -1 means no pending target. bindPage2 is expected after construction; until then page
 * reporting uses page type 0 and the scroll check is skipped.
 */
package com.zaltatro.android.app.nplayer.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.annotation.IntRange

import app.assistant.SeekPreviewPopup
import app.event3.ShortCodeEventSimple
import app.nplayer.widget.NPlayerPageWidgetGroup
import app.playerreport.FeatureSwitch
import app.playerreport.PlaybackReporter
import app.resources3.DrawableResources
import app.resources3.LayoutResources
import app.resources3.ViewResources

import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.android.app.nplayer.skin.ISkinBottomView
import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.welberex.utils.WelbeRexComUtils
import com.zaltatro.android.lyric.LyricController
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.utils.DateUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.ErrorReporter
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KGSeekBar
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.framework.lyric.LyricManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.uilib.widget.textview.KGUITextView

import de.greenrobot.event.EventBus

import java.lang.ref.WeakReference
import java.util.HashMap

class NPlayerBottomView : LinearLayout, View.OnClickListener, ISkinBottomView {

    /**
     * The fragment, activity and page group are only set by bindPage2 and stay null until then.
     */
    private var activity: AbsBaseActivity? = null
    private var fragment: DelegateFragment? = null
    private var pageWidgetGroup: NPlayerPageWidgetGroup? = null

    /**
     * Track length in ms, cached from PlaybackServiceUtil.getPlayPosition2 by refreshSeeker2;
     * while it is 0, refreshSeeker2 pushes no progress to the UI.
     */
    private var duration: Long = 0

    /**
     * Set when a drag starts; commitSeek compares lastSeekTime against it and skips reporting
     * drags shorter than 50 ms.
     */
    private var touchStartTime: Long = 0
    private var lastSeekTime: Long = 0
    /**
     * refreshSeeker2 reads this together with position to decide whether to use the cached target;
     * this file only ever writes false.
     */
    private var slideOutBorder: Boolean = false

    /** 进度条颜色待更新 */
    private var themeDirty: Boolean = false

    /**
     * Frame holding the seek bar, found in the constructors; showSeekBarFrame and hideSeekBarFrame
     * toggle it.
     */
    private var seekBarFrameRef: View
    private var seeker: KGSeekBar? = null
    private var currentTimeView: KGUITextView? = null
    private var totalTimeView: KGUITextView? = null
    private var seekBarPresenter: SeekPreviewPopup? = null

    /**
     * Holds this view only through a weak reference, so the handler does not keep the view alive;
     * bindPage2 gives it to the preview popup.
     */
    private val handler: SeekBarHandler
    /**
     * Seek bar maximum. refreshSeeker2 sets it to min(length in whole seconds, 1000), so one step
     * is one second for tracks under 1000 s; e.g. 245000 ms gives 245.
     */
    private var maxSeekBar: Long = 0
    /**
     * Pending seek target in ms, or -1 for none; the setter logs old and new values with a stack
     * trace when debug logging is on.
     */
    private var position: Long = -1
        set(position) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lmqa_seekbar", """
     setPosition: pre:$field, new:$position
     ${DebugLog.currentStackTrace()}
     """.trimIndent())
            }
            field = position
        }

    var themeColor: Int = Color.WHITE

    var vibrateTime: Long = 0

    /**
     * Public accessors over the private fields; the constructors write through them, so seeker and
     * the time views are set before initSeekBar reads them.
     */
    var seekBarFrame: View
        get() {
            return this.seekBarFrameRef
        }
        set(v) {
            this.seekBarFrameRef = v
        }

    /**
     * onProgressChanged reads this to map a progress step back to milliseconds.
     */
    var MAX_SEEK_BAR: Long
        get() {
            return this.maxSeekBar
        }
        set(value) {
            this.maxSeekBar = value
        }

    var mCurrentTime: KGUITextView?
        get() {
            return this.currentTimeView
        }
        set(value) {
            this.currentTimeView = value
        }

    var mSeekBarPresenter: SeekPreviewPopup?
        get() {
            return this.seekBarPresenter
        }
        set(seekBarPresenter) {
            this.seekBarPresenter = seekBarPresenter
        }

    var mSeeker: KGSeekBar?
        get() {
            return this.seeker
        }
        set(seeker) {
            this.seeker = seeker
        }

    var mTotalTime: KGUITextView?
        get() {
            return this.totalTimeView
        }
        set(value) {
            this.totalTimeView = value
        }

    /**
     * Non-null view of seeker; it throws if the inflated layout had no seek bar.
     */
    val seekbar: KGSeekBar
        get() = seeker!!

    /**
     * Snapshot of one refresh, built in refreshSeeker2 and handed through post to
     * applyProgressState, so the posted block does not read fields that may change meanwhile.
     */
    class ProgressState {
        var progress: Int = 0

        var secondaryProgress: Int = 0

        var currentTime: String? = null

        var totalTime: String? = null

        constructor() {}
    }

    class SeekBarHandler : SafeHandler {
        private var viewRef: WeakReference<NPlayerBottomView>

        constructor(seekBarView: NPlayerBottomView) {
            this.viewRef = WeakReference(seekBarView)
        }

        override fun handleMessage(msg: Message) {
        }

        companion object
    }

    /**
     * Inflates the layout into this view and looks up the frame, seek bar and labels. Turning
     * clipChildren off on this view and on the frame lets children draw outside their bounds.
     * setAnimateParentHierarchy(false) keeps the layout transition from also animating ancestors.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(LayoutResources.bottomViewLayout, this, true)
        seekBarFrameRef = findViewById<View>(ViewResources.seekBarFrame)
        clipChildren = false
        (seekBarFrame as ViewGroup).clipChildren = false
        layoutTransition = LayoutTransition()
        if (getLayoutTransition() != null) {
            getLayoutTransition()!!.setAnimateParentHierarchy(false)
        }
        mSeeker = findViewById<KGSeekBar>(ViewResources.seekBar)
        mCurrentTime = findViewById<KGUITextView>(ViewResources.currentTime)
        mTotalTime = findViewById<KGUITextView>(ViewResources.totalTime)
        mSeeker?.setShowClimaxPoint(true)
        mSeeker?.setClimaxPointPosPercentage(0f)
        mSeekBarPresenter = SeekPreviewPopup(mSeeker, getHandler(), getContext())
        initSeekBar()
        this.maxSeekBar = 1000

        this.handler = NPlayerBottomView.SeekBarHandler(this)
    }

    /**
     * Same setup as the two-argument constructor, with a default style attribute passed to
     * LinearLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(LayoutResources.bottomViewLayout, this, true)
        seekBarFrameRef = findViewById<View>(ViewResources.seekBarFrame)
        clipChildren = false
        (seekBarFrame as ViewGroup).clipChildren = false
        layoutTransition = LayoutTransition()
        if (getLayoutTransition() != null) {
            getLayoutTransition()!!.setAnimateParentHierarchy(false)
        }
        mSeeker = findViewById<KGSeekBar>(ViewResources.seekBar)
        mCurrentTime = findViewById<KGUITextView>(ViewResources.currentTime)
        mTotalTime = findViewById<KGUITextView>(ViewResources.totalTime)
        mSeeker?.setShowClimaxPoint(true)
        mSeeker?.setClimaxPointPosPercentage(0f)
        mSeekBarPresenter = SeekPreviewPopup(mSeeker, getHandler(), getContext())
        initSeekBar()
        this.maxSeekBar = 1000

        this.handler = NPlayerBottomView.SeekBarHandler(this)
    }

    /**
     * Repaints the thumb and track with themeColor only on API 23 and up, and only when themeDirty
     * is set; the flag is cleared first, so one change paints once.
     */
    private fun applyThemeColor() {
        if (isLegacyDevice()) {
            return
        }
        if (!themeDirty) {
            return
        }
        themeDirty = false
        val seeker = this.seeker!!
        val colorInt = themeColor
        seeker.setThumbColor(colorInt)
        seeker.setPaintColorInternal(themeColor, false)
    }

    /**
     * Sets the seek bar max, a 2 dp track inside a 25 dp touch area, the climax and change
     * listeners, and then the progress drawable and colors through applyStyle.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initSeekBar() {
        val seeker = this.seeker!!
        val maxProgress = this.maxSeekBar
        seeker.max = maxProgress.toInt()
        setSeekbarHeight(SystemUtils.dipToPx(2.0f))
        this.seeker!!.refreshProgressClip()
        this.seeker!!.refreshThumbTint()
        this.seeker!!.setFocusable(true)
        // A climax-point tap goes through onSeekBarEvent. Drag start and change call commitSeek
        // with isTrackingTouch false, so the target becomes AudioClimaxPresenter.climaxStartTime.
        this.seeker!!.setAudioClimaxPointClickListener(object : KGSeekBar.onAudioClimaxPointClickListener {
            override fun onClimaxPointClick(type: Int, position: Float) {
                if (FeatureSwitch.isFeatureSupported()) {
                    this@NPlayerBottomView.onSeekBarEvent(type)
                }
            }

            override fun onClimaxDragChanged(byDrag: Boolean) {
                commitSeek(mSeeker!!, false, byDrag)
            }

            override fun onClimaxDragStart() {
                commitSeek(mSeeker!!, false, false)
            }

            override fun onClimaxDragEnd() {
            }
        })
        this.seeker!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps a progress step to ms as duration*progress/max; e.g. duration 200000, max
                // 200, progress 50 gives 50000 ms, and the preview shows round(50000/1000) = 50 s.
                val factor = (duration * 1.0) * progress / MAX_SEEK_BAR
                val positionForProgress = factor.toLong()
                // Only user drags store a target, so setProgress calls from updateSeekerUi never
                // create a pending seek.
                if (fromUser) {
                    position = positionForProgress
                    position = (duration * 1.0 * progress / MAX_SEEK_BAR).toLong()
                    updateProgress(progress, Math.round(position.toDouble() / 1000))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                touchStartTime = System.currentTimeMillis()
            }

            // Commits the cached target, then restores the theme colors and hides the preview
            // popup.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                commitSeek(seekBar, true)
                applyThemeColor()
                resetPresenter()
            }
        })
        applyStyle()
    }

    /**
     * SDK levels below 23 (Android 6.0) count as legacy; applyThemeColor does nothing on them.
     */
    private fun isLegacyDevice(): Boolean {
        return DeviceInfoUtils.getSdkVersion() < 23
    }

    /**
     * Gates run in order, and each rejecting one clears position to -1 and posts
     * ShortCodeEventSimple(2). Past them, the target is the climax start when not tracking a
     * touch, or else the cached position, falling back to the live service position when none is
     * cached. The action is then reported, handed to the service in manual mode, and position is
     * always cleared at the end, so refreshSeeker2 goes back to reading the service.
     */
    private fun commitSeek(seekBar: SeekBar, isTrackingTouch: Boolean, vararg byDragToClimax: Boolean) {
        if (!FeatureSwitch.isFeatureSupported()) {
            return
        }
        this.slideOutBorder = false
        // This gate also shows a fixed toast before rejecting.
        if (PlaybackServiceUtil.isLegacyMode() && PlaybackServiceUtil.isFeatureEnabled()) {
            this.position = -1
            EventBus.getDefault().post(ShortCodeEventSimple(2.toShort()))
            ToastUtil.showToast(
                getContext(),
                "\u5e7f\u544a\u65f6\u95f4\u672a\u7ed3\u675f\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01"
            )
            return
        }
        if (WelbeRexComUtils.isBeyondFreeSegment(this.position)) {
            this.position = -1
            EventBus.getDefault().post(ShortCodeEventSimple(2.toShort()))
            return
        }
        // This gate also shows the follow-listen limit string resource.
        if (WelbeRexComUtils.isBeyondFreeSegmentOfCurrent(this.position)) {
            this.position = -1
            EventBus.getDefault().post(ShortCodeEventSimple(2.toShort()))
            ToastUtil.showToastRes(getContext(), R.string.kg_follow_listen_limit_action_tips)
            return
        }
        if (!isTrackingTouch) {
            this.position = AudioClimaxPresenter.climaxStartTime
        } else {
            val position = this.position
            this.position = if (position < 0) PlaybackServiceUtil.getPlayPosition() else position
        }
        if (isTrackingTouch) {
            this.lastSeekTime = System.currentTimeMillis()
            // A release within 50 ms of touch start is not reported; e.g. start 1000 and stop 1030
            // gives 30, so no report.
            if (this.lastSeekTime - this.touchStartTime >= 50) {
                val hashMap = HashMap<String, String>()
                hashMap.put("svar1", "\u62d6\u52a8\u8fdb\u5ea6\u6761")
                // ivar3 is the page type plus one, so it is 1 when no page group is bound.
                val page: Int = pageWidgetGroup?.getPage()?.getPageType() ?: 0
                hashMap.put("ivar3", java.lang.String.valueOf(page + 1))
                PlaybackReporter.reportWithParams(hashMap)
            }
        } else {
            // Climax-point seeks are always reported, with no time threshold.
            val hashMap2 = HashMap<String, String>()
            hashMap2.put("svar1", "\u9ad8\u6f6e\u70b9")
            val page2: Int = pageWidgetGroup?.getPage()?.getPageType() ?: 0
            hashMap2.put("ivar3", java.lang.String.valueOf(page2 + 1))
            PlaybackReporter.reportWithParams(hashMap2)
        }
        if (PlaybackServiceUtil.isManualMode()) {
            // When paused and the target is at or past the length, it is pulled back 5 s; e.g.
            // length 180000 and target 181000 give 175000.
            if (!PlaybackServiceUtil.isPlayingNow()
                && this.position >= PlaybackServiceUtil.getPlayPosition2()
            ) {
                this.position =
                    (PlaybackServiceUtil.getPlayPosition2().toInt() - 5000).toLong()
            }
            PlaybackServiceUtil.isTrackLiked(this.position.toInt())
            LyricManager.getInstance().refresh()
            PlaybackServiceUtil.flushPlaybackCache()
            LyricController.getInstance().refreshLyricPosition()
            LyricController.getInstance().handleStartRefresh()
        }
        this.position = -1
    }

    /**
     * Skips the update while the fragment's delegate reports the player is scrolling and playback
     * is on; otherwise it pushes the snapshot into updateSeekerUi.
     */
    private fun applyProgressState(nPlayerBottomView: NPlayerBottomView, progressState: NPlayerBottomView.ProgressState) {
        val fragment: AbsFrameworkFragment? = nPlayerBottomView.fragment
        if (fragment != null) {
            if (fragment.delegate?.isPlayerScrolling() == true && PlaybackServiceUtil.isPlayingNow()) {
                return
            }
        }
        nPlayerBottomView.updateSeekerUi(
            progressState.progress,
            progressState.secondaryProgress,
            progressState.currentTime,
            progressState.totalTime
        )
    }

    /**
     * The view is fixed at 25 dp, and the leftover space is split into equal top and bottom
     * padding around the track. E.g. with a 6 px track and a 75 px view, padding is (75-6)/2 = 34
     * px each, and integer division drops the odd pixel. The drawable's bottom is also set to the
     * track height.
     */
    private fun setSeekbarHeight(@IntRange(to = 2147483647L) height: Int) {
        val seekBar = seeker!!
        seekBar.minimumHeight = height
        val layoutParams = seekBar.layoutParams
        layoutParams.height = SystemUtils.dipToPx(25.0f)
        seekBar.layoutParams = layoutParams
        val paddingVertical = (layoutParams.height - height) / 2
        seekBar.setPadding(
            seekBar.paddingLeft,
            paddingVertical,
            seekBar.paddingRight,
            paddingVertical
        )
        val progressDrawable = seekBar.progressDrawable
        if (progressDrawable != null) {
            val bounds: Rect = progressDrawable.bounds
            bounds.bottom = height
            progressDrawable.bounds = bounds
        }
    }

    /**
     * Logs the bound page's mix id and display name, only when page data is present.
     */
    private fun logBindPage() {
        val wrapper: KGTalleRel? = this.pageWidgetGroup?.getPage()?.getPageData()
        if (wrapper != null) {
            DebugLog.logDebugPair(
                "PersonFMBottomView",
                "bindPage() called with: mixid = " + wrapper.getMixId() + " displayName = " + wrapper.songDisplayName
            )
        }
    }

    /**
     * mutate() keeps later color changes from reaching other users of the same drawable resource.
     * The old drawable's bounds are copied over so the new one draws in place before the next
     * layout.
     */
    private fun applyStyle() {
        val layerClipDrawable: Drawable =
            getResources().getDrawable(DrawableResources.seekBarProgress).mutate()
        val seekBar = seeker!!
        seekBar.wrapLayerClipDrawables(layerClipDrawable, true)
        val originalProgressDrawable = seekBar.progressDrawable
        seekBar.progressDrawable = layerClipDrawable
        seekBar.setCustomPointRadius(SystemUtils.dipToPx(2.0f))
        seekBar.setPointRadii(1.0f, 3.0f, 1.0f)
        seekBar.setPlayedProgressColor(themeColor)
        seekBar.setSecondProgressColor(themeColor)
        seekBar.setProgressBackgroundColor(themeColor)
        seekBar.setPromptPaintColor(themeColor)
        if (originalProgressDrawable != null) {
            layerClipDrawable.bounds = originalProgressDrawable.bounds
        }
    }

    fun resetPresenter() {
        if (this.mSeekBarPresenter != null) {
            mSeekBarPresenter!!.hide()
        }
    }

    fun showSeekBarFrame() {
        ViewUtils.setVisible(this.seekBarFrame)
    }

    fun refreshSeekEnabled() {
        seeker!!.setEnabled(FeatureSwitch.isFeatureSupported())
    }

    override fun onClick(view: View?) {
    }

    /**
     * Type 3 is rejected like a blocked seek. Type 0 jumps to minProgress with target
     * length*minPercentage. Any other type jumps to maxProgress with target length*maxPercentage
     * minus 2000; e.g. length 200000 and 0.5 give 98000. commitSeek gets isTrackingTouch true so
     * it uses this cached target.
     */
    fun onSeekBarEvent(type: Int) {
        if (!FeatureSwitch.isFeatureSupported()) {
            return
        }
        this.slideOutBorder = false
        if (type == 3) {
            this.position = -1
            EventBus.getDefault().post(ShortCodeEventSimple(2.toShort()))
            return
        }
        if (type == 0) {
            seekbar.setProgress(seekbar.minProgress)
            this.position = (PlaybackServiceUtil.getPlayPosition2() * seekbar.minPercentage).toLong()
        } else {
            seekbar.setProgress(seekbar.maxProgress)
            this.position = (PlaybackServiceUtil.getPlayPosition2() * seekbar.maxPercentage).toLong() - 2000
        }
        commitSeek(seekbar, true)
    }

    // 返回距下次刷新的毫秒数
    fun refreshSeeker2(): Long {
        // Returns 500 ms when not in manual mode, not playing or when the feature is off, without
        // touching the UI.
        if (!PlaybackServiceUtil.isManualMode()
            || !PlaybackServiceUtil.isPlayingNow()
            || !FeatureSwitch.isFeatureSupported()
        ) {
            return 500L
        }
        // Uses the live service position unless a target is pending, so the bar stays where the
        // user dropped it until commitSeek clears position.
        val position = if (this.position < 0
            || !PlaybackServiceUtil.isPlayingNow() && !this.slideOutBorder
        ) {
            DebugLog.logDebugPair(
                "PersonFMBottomView",
                "refreshSeeker() called with: mPosition=" + this.position + ", isPlaying=" + PlaybackServiceUtil.isPlayingNow() + ", slideOutBorder=" + this.slideOutBorder
            )
            PlaybackServiceUtil.getPlayPosition()
        } else {
            DebugLog.logDebugPair(
                "PersonFMBottomView",
                "refreshSeeker() \u4f7f\u7528\u7f13\u5b58\u4f4d\u7f6e called with: use mPosition=" + this.position
            )
            this.position
        }
        val intervalMs: Long = 1000
        // Delay until the next whole second of the position; e.g. 12340 gives 1000 - 340 = 660 ms.
        val nextSecond = intervalMs - (position % intervalMs)
        val duration = PlaybackServiceUtil.getPlayPosition2()
        if (duration > 0) {
            val oldDuration = this.duration
            if (oldDuration != duration) {
                DebugLog.logDebugPair(
                    "PersonFMBottomView",
                    "refreshSeeker() called with: duration changed from $oldDuration to $duration"
                )
                this.duration = duration
                // E.g. 245000 ms gives 245 steps, and 1500000 ms is capped at 1000.
                val newMax = Math.min(duration / intervalMs, 1000L)
                this.maxSeekBar = newMax
                seeker!!.max = this.maxSeekBar.toInt()
            }
        }
        // While preparing or buffering, a position past the cached length skips the UI update but
        // still schedules the next poll.
        if (PlaybackServiceUtil.isPreparing2() || PlaybackServiceUtil.isBuffering3()) {
            val currentDuration = this.duration
            if (position > currentDuration) {
                DebugLog.logDebugPair(
                    "PersonFMBottomView",
                    "refreshSeeker() called with: position > duration, position=" + position + ", duration=" + currentDuration
                )
                return nextSecond
            }
        }
        if (position >= 0 && this.duration > 0 && duration > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lmqa_seekbar",
                    "position : " + position + " float:" + position.toFloat() / this.duration + ", currentPos:" + PlaybackServiceUtil.getPlayPosition() + ", mPosition:" + this.position
                )
            }
            // E.g. max 245, position 12340 and length 245000 give 12.34, which rounds to progress
            // 12.
            val floatProgress = 1.0 * maxSeekBar * position / this.duration
            val playedProgress = Math.round(floatProgress).toInt()

            var secondaryProgress: Int
            // The secondary bar is the buffered fraction, clamped to [0, max], only in this
            // playing state; otherwise it is drawn full.
            if (PlaybackServiceUtil.isPlaying7() && !PlaybackServiceUtil.isPlaying3()) {
                val bufferedSize = PlaybackServiceUtil.getBufferedTime()
                val totalSize = PlaybackServiceUtil.getPlayPosition2()
                if (totalSize > 0) {
                    secondaryProgress = Math.round(1.0F * this.maxSeekBar * bufferedSize / totalSize.toFloat())
                } else {
                    secondaryProgress = 0
                }
                val max = this.maxSeekBar
                if (secondaryProgress < 0) {
                    secondaryProgress = 0
                } else if (secondaryProgress > max) {
                    secondaryProgress = max.toInt()
                }
                DebugLog.logDebugPair(
                    "PersonFMBottomView",
                    "refreshSeeker() called with: bufferedSize=" + bufferedSize + ", totalSize=" + totalSize + ", secondaryProgress=" + secondaryProgress
                )
            } else {
                secondaryProgress = this.maxSeekBar.toInt()
            }
            // Labels are formatted from whole seconds, with the fraction truncated.
            val formattedDuration = DateUtils2.formatDuration(
                getContext(),
                (position.toFloat() / 1000.0f).toLong()
            )
            val formattedTotalDuration = DateUtils2.formatDuration(
                getContext(),
                (this.duration.toFloat() / 1000.0f).toLong()
            )
            val state = NPlayerBottomView.ProgressState().apply {
                this.progress = playedProgress
                this.secondaryProgress = secondaryProgress
                this.currentTime = formattedDuration
                this.totalTime = formattedTotalDuration
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "ControlFuncContrlller",
                    "position : $position float:${position.toFloat() / this.duration}\n${DebugLog.currentStackTrace()}"
                )
            }
            // View changes are posted so they run on the UI thread, after the next message.
            post {
                applyProgressState(this@NPlayerBottomView, state)
            }
        }
        return nextSecond
    }

    /**
     * Copies the climax position ratio from AudioClimaxPresenter onto the seek bar; it does
     * nothing if there is no seek bar.
     */
    fun applyClimaxPoint() {
        val ratio = AudioClimaxPresenter.ratio
        if (this.seeker != null) {
            seeker!!.setClimaxPointPosPercentage(ratio)
        }
    }

    /**
     * Logs the current song, disables and zeroes the bar when the feature is on, and resets both
     * labels to 0:00. The next updateSeekerUi decides whether to enable the bar again.
     */
    fun resetSeeker2() {
        val displayName =
            if (this.pageWidgetGroup == null) null else this.pageWidgetGroup!!.getPage()
                ?.getPageData()
                ?.songDisplayName
        DebugLog.logReleasePair(
            "PersonFMBottomView\u5207\u961f\u5217\u95ee\u9898",
            "resetSeeker() " + displayName + " " + FeatureSwitch.isFeatureSupported()
        )
        if (FeatureSwitch.isFeatureSupported()) {
            val seeker = this.seeker!!
            seeker.setEnabled(false)
            seeker.setProgress(0)
            seeker.setSecondaryProgress(0)
        }
        if (this.currentTimeView != null) {
            mCurrentTime!!.setText("0:00")
        }
        if (this.totalTimeView != null) {
            mTotalTime!!.setText("0:00")
        }
    }

    fun hideSeekBarFrame() {
        ViewUtils.setInvisible(this.seekBarFrame)
    }

    /**
     * Forwards the drag progress and the target in seconds to the preview popup, if one exists.
     */
    fun updateProgress(progress: Int, second: Long) {
        if (mSeekBarPresenter != null) {
            mSeekBarPresenter!!.updatePreview(progress, second)
        }
    }

    /**
     * Only a disabled bar has its enabled state recomputed: it stays disabled when
     * canSwitchToListen is true and is enabled otherwise, while an enabled bar stays enabled.
     * Progress and labels are always applied.
     */
    fun updateSeekerUi(
        progress: Int,
        secondaryProgress: Int,
        currentTime: String?,
        totalTime: String?
    ) {
        ErrorReporter.record()
        if (!seeker!!.isEnabled()) {
            if (WelbeRexComUtils.canSwitchToListen()) {
                seeker!!.setEnabled(false)
            } else {
                seeker!!.setEnabled(true)
            }
        }
        seeker!!.setProgress(progress)
        seeker!!.setSecondaryProgress(secondaryProgress)
        mCurrentTime?.setText(currentTime)
        mTotalTime?.setText(totalTime)
    }

    /**
     * Stores the fragment and page group and replaces the preview popup with one built on this
     * view's SeekBarHandler. It registers a listener for the listed broadcast actions that logs
     * the page data on each one, then logs once right away.
     */
    fun bindPage2(fragment: DelegateFragment, nPlayerPageWidgetGroup: NPlayerPageWidgetGroup) {
        this.fragment = fragment
        this.pageWidgetGroup = nPlayerPageWidgetGroup
        this.activity = fragment.getContext()
        this.seekBarPresenter = SeekPreviewPopup(this.seeker, this.handler, this.activity)
        if (this.pageWidgetGroup != null) {
            this.pageWidgetGroup!!.addPlayerListener(object : NPlayerBroadcastListener {
                override fun onReceive(context: Context?, intent: Intent?, action: String) {
                    logBindPage()
                }

                override fun getActions(): Array<String> {
                    return arrayOf<String>(
                        "com.zaltatro.android.action.download_complete",
                        "com.zaltatro.android.music.metachanged",
                        "com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH",
                        "com.zaltatro.android.music.meta.had.changed",
                        "com.zaltatro.android.action.local_audio_change",
                        "com.zaltatro.android.user_login_success"
                    )
                }
            })
        }
        logBindPage()
    }
}
