/*
 * Builds a playing-bar strip, entirely in code in the init block, that shows a fixed title label
 * followed by a single-line lyric view over a full-size skinned background. A LyricManager owned
 * by this view drives the lyric view: callers hand it lyric data through setLyricData and move it
 * with setProgress, which seeks and then refreshes. Colors come from the current skin and are
 * re-applied by refreshColors on skin updates and on resets. The lyric view is registered with the
 * manager at construction and on attach, and removed on detach, when the timers are also
 * cancelled; hiding the view also stops the timers and rewinds the lyric. Each public method first
 * asks SwordProxy and returns early when the proxy reports the call as supported.
 */
package com.zaltatro.android.app.playbar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.lyric.LyricLanguage
import app.ui.dpToPxInt
import com.zaltatro.android.app.additionalui.playingbar.KG12PlayingBarBackgroundV2
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarSingleLineLyricView
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.lyric.LyricData
import com.zaltatro.framework.lyric.LyricManager
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import skincolor.SkinColorKey
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmOverloads
import skin.custom.SkinManager
import track.TrackExtra

class PlayingBarClimaxLyric @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ISkinViewUpdate {

    private lateinit var shadowLayout: KG12PlayingBarBackgroundV2
    private lateinit var titleText: KGUITextView
    private lateinit var lyricView: PlayingBarSingleLineLyricView
    /**
     * Holds the last track passed to setKgMusic; a null argument never clears it.
     */
    private var kgMusic: KGMusic? = null
    private var lyricData: LyricData? = null
    /**
     * Set to true by every setLyricData call, including one with null data; nothing shown sets it
     * back to false.
     */
    private var hasLyric: Boolean = false
    /**
     * Both timer fields are only cancelled in stopTimer; a cancelled java.util.Timer cannot
     * schedule tasks again, so later use needs a new instance.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    // Offset added to the playback position before it is passed to the lyric manager
    private var progressOffset: TrackExtra? = null

    /**
     * Created in init via newInstance and kept for the view's lifetime; all seeking and refreshing
     * of the lyric view goes through it.
     */
    private lateinit var lyricManager: LyricManager

    /**
     * Returns the proxy's result when the proxy reports support, otherwise the last non-null track
     * given to setKgMusic.
     */
    fun getCurrentMusic(): KGMusic? {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 42666205753869L)
            if (proxyResult.isSupported) {
                return proxyResult.result as KGMusic?
            }
        }
        return kgMusic
    }

    fun stopTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42657615819275L).isSupported) {
            return
        }
        // Each object is cancelled only if it exists, and neither reference is cleared afterwards.
        if (this.timerTask != null) {
            this.timerTask!!.cancel()
        }
        if (this.timer != null) {
            this.timer!!.cancel()
        }
    }

    fun resetLyric() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42627551047692L).isSupported) {
            return
        }
        // Colors are re-applied first so the lyric view matches the current skin; setProgress(0)
        // still adds any progress offset before the manager is reset.
        refreshColors()
        this.setProgress(0L)
        this.lyricManager.reset()
    }

    fun refreshColors() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42631846014989L).isSupported) {
            return
        }
        val colorHighlight = SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PRIMARY_TEXT)
        // Unplayed text and the loading message use the highlight color at 60% alpha, so opaque
        // white becomes white with alpha 0.6.
        val colorDim = ColorUtils2.withAlpha(colorHighlight, 0.6f)
        val defaultMsgColor = colorDim
        // The cell margin and text size are converted from dp so they scale with screen density,
        // while the 8.0f row margin is passed unconverted.
        this.lyricView.setCellMargin(SystemUtils.dipToPxWith(this.getContext(), 20.0f).toFloat())
        this.lyricView.setCellRowMargin(8.0f)
        this.lyricView.setTextSize(SystemUtils.dipToPxWith(this.getContext(), 14.0f).toFloat())
        this.lyricView.setPlayFrontColor(colorHighlight)
        this.lyricView.setFadeMode(false)
        this.lyricView.setNeedRender(true)
        this.lyricView.setDefaultMsgColor(defaultMsgColor)
        this.lyricView.setNotPlayColor(colorDim)
        this.lyricView.setPlayedColor(colorHighlight)
        this.lyricView.setShowPlayedColor(true)
        // Only the original-language line is shown, and with fading off, played text keeps the
        // full highlight color.
        this.lyricView.setLanguage(LyricLanguage.Origin)
        this.lyricView.setDefaultMsg(
            getContext().getResources().getString(com.zaltatro.common.R.string.kg_playingbar_default_loading_lrc)
        )
        this.titleText.setTextColor(colorHighlight)
    }

    override fun updateSkin() {
        this.refreshColors()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers with the manager each time the view is attached, pairing with the removal in
        // onDetachedFromWindow.
        this.lyricManager.addLyricView(this.lyricView)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.lyricManager.removeLyricView(this.lyricView)
        this.stopTimer()
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy2Arg(changedView, Integer.valueOf(visibility), this, 42687680590858L).isSupported
        ) {
            return
        }
        super.onVisibilityChanged(changedView, visibility)
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(
                "PlayingBarClimaxLyric",
                "resetLyric visibility:" + visibility + ", titleText: " + this.titleText
            )
        }
        // Any state other than View.VISIBLE (0), such as INVISIBLE or GONE, stops the timers and
        // rewinds the lyric with fresh colors.
        if (visibility != 0 && this.titleText != null) {
            this.stopTimer()
            this.resetLyric()
        }
    }

    fun setKgMusic(music: KGMusic?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(music, this, 42649025884681L).isSupported) {
            return
        }
        // A null track is only logged, and the previously stored track stays current.
        if (music == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(
                    "PlayingBarClimaxLyric",
                    "enterLongPressClimaxMode.. music == null "
                )
            }
        } else {
            this.kgMusic = music
        }
    }

    fun setLyricData(lyricData: LyricData?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lyricData, this, 42661910786572L).isSupported) {
            return
        }
        this.lyricData = lyricData
        // The manager receives the data even when it is null, and hasLyric is set in either case.
        this.lyricManager.setLyricData(lyricData)
        this.hasLyric = true
    }

    fun setProgress(currentTime: Long) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentTime, this, 42683385623561L).isSupported) {
            return
        }
        // Without an offset the position passes through unchanged; with one, currentTime 30000 and
        // an offset size of 500 make the manager seek to 30500 before refreshing.
        var offsetTime: Long = 0
        if (this.progressOffset != null) {
            offsetTime = this.progressOffset!!.size
        }
        this.lyricManager.seekTo(currentTime + offsetTime)
        this.lyricManager.refresh()
    }

    fun setShadowLayoutHeight(size: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(size, this, 42623256080395L).isSupported) {
            return
        }
        // Only the height of the background's existing params changes, and they are set back so
        // layout runs again; the params must already be ConstraintLayout params, which init
        // supplies.
        val params = this.shadowLayout.getLayoutParams() as ConstraintLayout.LayoutParams?
        params!!.height = size
        this.shadowLayout.setLayoutParams(params as ViewGroup.LayoutParams?)
    }

    init {
        // The manager is created before the child views because the lyric view is registered with
        // it at the end of this block.
        this.lyricManager = LyricManager.newInstance()
        this.shadowLayout = KG12PlayingBarBackgroundV2(context)
        this.shadowLayout.setId(com.zaltatro.android.R.ViewIdResources.playing_bar_climax_lyric_shadow_layout)
        this.shadowLayout.updateSkin()
        // Here -1 is MATCH_PARENT and each constraint value 0 is the parent, so the background
        // fills the whole bar; it is added first so it draws beneath the title and lyric.
        val shadowParams = ConstraintLayout.LayoutParams(-1, -1)
        shadowParams.leftToLeft = 0
        shadowParams.rightToRight = 0
        shadowParams.topToTop = 0
        shadowParams.bottomToBottom = 0
        this.shadowLayout.setVisibility(0)
        this.addView(this.shadowLayout as View, shadowParams as ViewGroup.LayoutParams)
        this.titleText = KGUITextView(context)
        // Fixed label shown before the lyric; it wraps its content, is limited to one line with an
        // end ellipsis, and uses 14 dip text (unit 1 is dip).
        this.titleText.setText("高潮试听：")
        this.titleText.setId(com.zaltatro.android.R.ViewIdResources.playing_bar_climax_lyric_title_text)
        this.titleText.setMaxLines(1)
        this.titleText.setEllipsize(TextUtils.TruncateAt.END)
        this.titleText.setTextSize(1, 14.0f)
        this.titleText.setPadding(
            15.dpToPxInt(),
            0,
            3.dpToPxInt(),
            0
        )
        val titleParams = ConstraintLayout.LayoutParams(-2, -2)
        titleParams.leftToLeft = 0
        titleParams.topToTop = 0
        titleParams.bottomToBottom = 0
        this.addView(this.titleText as View, titleParams as ViewGroup.LayoutParams)
        this.lyricView = PlayingBarSingleLineLyricView(context)
        this.lyricView.setId(com.zaltatro.android.R.ViewIdResources.playing_bar_climax_lyric_lyric_view)
        // Gravity 3 is Gravity.LEFT, so the lyric line starts right next to the title.
        this.lyricView.setGravity(3)
        // Width 0 is MATCH_CONSTRAINT: the lyric stretches from the title's right edge to the
        // parent's right edge minus a 15dp end margin, so a longer title leaves less room for
        // lyric text.
        val lyricParams = ConstraintLayout.LayoutParams(0, -2)
        lyricParams.leftToRight = this.titleText.getId()
        lyricParams.rightToRight = 0
        lyricParams.topToTop = 0
        lyricParams.bottomToBottom = 0
        lyricParams.setMarginEnd(15.dpToPxInt())
        // Colors are applied only once both lyricView and titleText exist, because refreshColors
        // writes to both.
        this.refreshColors()
        this.addView(this.lyricView, lyricParams as ViewGroup.LayoutParams)
        // Registered here at construction as well as in onAttachedToWindow.
        this.lyricManager.addLyricView(this.lyricView)
    }
}
