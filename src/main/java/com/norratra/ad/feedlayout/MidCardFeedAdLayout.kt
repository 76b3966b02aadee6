/*
 * Builds a mid-card overlay for a feed video ad: a bottom-anchored ConstraintLayout holding the
 * advertiser logo, the name, a two-line description and a hidden action button, plus an optional
 * ad-mark badge added straight to the root view. onBind creates the views. Playback callbacks then
 * drive them: onProgressUpdate reveals the button once progress reaches the configured start time,
 * and onPlayStateChanged shows or removes the content block. The reveal starts a two-step color
 * animation whose second step is posted with a delay through highlightRunnable, and onHide removes
 * that pending post.
 */
package com.norratra.ad.feedlayout

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.color.ColorParser
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.callback4.FeedAdInfo
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import resources.ResDrawables
import resources.ResIds

/**
 * Keeps the views it creates in fields so that later callbacks can reach them. The two first-time
 * flags make the reveal-triggered highlight sequence start at most once from these callbacks.
 */
class MidCardFeedAdLayout(
    rootView: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    position: Int,
    isMute: Boolean,
    mediaOption: PlayerOptions,
    playSeq: String,
    isAutoPlay: Boolean,
    isLoop: Boolean
) : BaseFeedAdLayout(rootView, context, feedAdInfo, position, isMute, mediaOption, playSeq, isAutoPlay, isLoop) {

    /**
     * Null until onBind runs, so the safe calls in the callbacks do nothing before binding.
     */
    var contentLayout: ConstraintLayout? = null
    var actionButton: TextView? = null
    /**
     * Cleared on the first qualifying progress update, so the highlight sequence starts only then.
     * Later updates past the start time still set the button visible.
     */
    var isFirstButtonShow: Boolean = true
    /**
     * Chooses which step startHighlightAnimation runs. It is cleared in the first step's end
     * listener, so the runnable's later call runs the highlight step.
     */
    var isFirstAnimation: Boolean = true
    /**
     * Kept as one instance so that onHide can remove exactly what was posted on actionButton.
     */
    val highlightRunnable: Runnable = Runnable { startHighlightAnimation() }

    /**
     * Builds the tree in this order: content block, logo, name, description, click area, action
     * button and close badge. The logo and description ids are assigned before the views that
     * constrain against them are added.
     */
    override fun onBind() {
        this.contentLayout = ConstraintLayout(this.context)
        // Full width and wrap height, pinned to the parent's bottom (parent id 0).
        val layoutParams = ConstraintLayout.LayoutParams(-1, -2)
        layoutParams.bottomToBottom = 0
        var maxRetry = this.mediaOption.maxRetry
        // A zero maxRetry falls back to 20 dp for the bottom padding; any other value is used as
        // pixels unchanged, so 16 gives 16 px.
        if (maxRetry == 0) {
            maxRetry = DisplayUtil.dpToPx(this.context, 20.0f)
        }
        this.contentLayout!!.setPadding(DisplayUtil.dpToPx(this.context, 20.0f), 0, DisplayUtil.dpToPx(this.context, 102.0f), maxRetry)
        this.rootView.addView(this.contentLayout, layoutParams)
        val tMEAdRoundImageView = TMEAdRoundImageView(this.context)
        tMEAdRoundImageView.setId(ResIds.ad_logo)
        // The same 32 dp value sizes the square logo and sets its corner radius.
        val dpToPx = DisplayUtil.dpToPx(this.context, 32.0f)
        tMEAdRoundImageView.setRadius(dpToPx)
        val layoutParams2 = ConstraintLayout.LayoutParams(dpToPx, dpToPx)
        layoutParams2.topToTop = 0
        layoutParams2.startToStart = 0
        this.contentLayout?.addView(tMEAdRoundImageView, layoutParams2)
        ImageLoader.getInstance().loadImage(this.feedAdInfo.logoUrl, tMEAdRoundImageView)
        val textView = TextView(this.context)
        val layoutParams3 = ConstraintLayout.LayoutParams(-2, -2)
        layoutParams3.leftMargin = DisplayUtil.dpToPx(this.context, 10.0f)
        // The name sits 10 dp after the logo and is centered vertically on it through the top and
        // bottom constraints.
        val i6 = ResIds.ad_logo
        layoutParams3.startToEnd = i6
        layoutParams3.topToTop = i6
        layoutParams3.bottomToBottom = i6
        textView.setTextSize(2, 14.0f)
        textView.setTextColor(-1)
        textView.setTypeface(Typeface.DEFAULT_BOLD)
        val feedAdUI = this.feedAdInfo.adInfo.ui
        textView.setText(feedAdUI?.corporateImageName)
        this.contentLayout?.addView(textView, layoutParams3)
        val textView2 = TextView(this.context)
        textView2.setId(ResIds.ad_desc)
        val layoutParams4 = ConstraintLayout.LayoutParams(-2, -2)
        layoutParams4.topToBottom = ResIds.ad_logo
        layoutParams4.startToStart = 0
        layoutParams4.topMargin = DisplayUtil.dpToPx(this.context, 12.0f)
        // Both fields default to empty so the view never receives null. An empty desc is replaced
        // by txt.
        var desc = this.feedAdInfo.adInfo.ui?.desc ?: ""
        val txt = this.feedAdInfo.adInfo.ui?.txt ?: ""
        if (TextUtils.isEmpty(desc)) {
            desc = txt
        }
        textView2.setTextSize(2, 14.0f)
        textView2.setTextColor(-1)
        // setLineHeight exists only from API 28, so older devices keep the default line spacing.
        if (Build.VERSION.SDK_INT >= 28) {
            textView2.setLineHeight(DisplayUtil.dpToPx(textView2.getContext(), 21.0f))
        }
        textView2.setText(desc)
        textView2.setMaxLines(2)
        textView2.setEllipsize(TextUtils.TruncateAt.END)
        this.contentLayout?.addView(textView2, layoutParams4)
        addClickArea()
        this.actionButton = TextView(this.context)
        val layoutParams5 = ConstraintLayout.LayoutParams(-1, -2)
        layoutParams5.topToBottom = ResIds.ad_desc
        layoutParams5.startToStart = 0
        layoutParams5.topMargin = DisplayUtil.dpToPx(this.context, 14.0f)
        val parseColor = ColorParser.parse("") ?: 1308622847
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setShape(0)
        gradientDrawable.setColor(parseColor)
        gradientDrawable.setCornerRadius(DisplayUtil.dpToPx(this.context, 4.0f).toFloat())
        val productType = this.feedAdInfo.adInfo.base?.productType
        val str: String
        // A nonempty actionButtonText gets two spaces appended, and the span below replaces the
        // last one with the icon. For example, "Install" becomes "Install  " (length 9), with the
        // icon covering index 8 and one space left before it.
        if (this.feedAdInfo.actionButtonText.length == 0) {
            if (productType == null || productType.toInt() != 12) {
                str = ""
            } else {
                str = ""
            }
        } else {
            str = this.feedAdInfo.actionButtonText + "  "
        }
        val spannableString = SpannableString(str)
        // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE, and alignment 2 is ImageSpan.ALIGN_CENTER.
        spannableString.setSpan(ImageSpan(this.context, ResDrawables.download_go, 2), str.length - 1, str.length, 18)
        val dpToPx2 = DisplayUtil.dpToPx(this.context, 20.0f)
        val dpToPx3 = DisplayUtil.dpToPx(this.context, 10.0f)
        val textView3 = this.actionButton
        if (textView3 != null) {
            textView3.setMaxLines(1)
            textView3.setTextColor(ColorParser.parse("") ?: -1)
            // Gravity 17 centers the label both ways inside the padded button.
            textView3.setGravity(17)
            textView3.setPadding(dpToPx2, dpToPx3, dpToPx2, dpToPx3)
            textView3.setBackground(gradientDrawable)
            textView3.setText(spannableString)
        }
        this.contentLayout?.addView(this.actionButton, layoutParams5)
        // INVISIBLE (4) keeps the button's layout space reserved until onProgressUpdate shows it,
        // so the text above does not shift.
        this.actionButton?.setVisibility(4)
        addCloseButton()
        this.actionButton?.setTag(1000)
        // Button clicks are forwarded to the root view's dispatchClick with the button as the
        // argument.
        this.actionButton?.setOnClickListener { it5 ->
            this.rootView.dispatchClick(it5)
        }
    }

    /**
     * The button is shown once progress reaches buttonStartTime, which is 1000 when unset. With
     * 1000, progress 999 leaves it hidden, while 1000 shows it and, that first time only, starts
     * the highlight sequence.
     */
    override fun onProgressUpdate(progress: Int, duration: Int, extra: Int) {
        val buttonStartTime = this.feedAdInfo.adInfo.ui?.buttonStartTime ?: 1000
        if (progress >= buttonStartTime) {
            this.actionButton?.setVisibility(0)
            if (this.isFirstButtonShow) {
                this.isFirstButtonShow = false
                startHighlightAnimation()
            }
        }
    }

    /**
     * VISIBLE (0) while playing and GONE (8) otherwise. The badge from addCloseButton lives on
     * rootView, so it is not affected.
     */
    override fun onPlayStateChanged(isPlaying: Boolean) {
        if (isPlaying) {
            this.contentLayout?.setVisibility(0)
        } else {
            this.contentLayout?.setVisibility(8)
        }
    }

    /**
     * Drops a pending highlight step. An animation that is already running is not stopped here.
     */
    override fun onHide() {
        this.actionButton?.removeCallbacks(this.highlightRunnable)
    }

    /**
     * Adds the badge only when enableIconText is 1 and showTitle is off; either failed check logs
     * and returns early. The badge is anchored to rootView's top end, outside contentLayout.
     */
    fun addCloseButton() {
        val enableIconText = this.feedAdInfo.adInfo.ui?.enableIconText
        if (enableIconText == null || enableIconText.toInt() != 1) {
            CoreLog.i("MidCardFeedAdLayoutImpl", "addCloseButton, server config not show ad mark")
            return
        }
        if (this.mediaOption.showTitle) {
            CoreLog.i("MidCardFeedAdLayoutImpl", "addCloseButton, config show ad logo in midcard, return")
            return
        }
        val linearLayout = LinearLayout(this.context)
        // A click reaches onCloseButtonClicked only when the root's controllerListener is that
        // listener type; otherwise it does nothing.
        linearLayout.setOnClickListener {
            if (this.rootView.controllerListener is ExpressMediaControllerView.ExpressMediaControllerListener) {
                val controllerListener = this.rootView.controllerListener
                (controllerListener as ExpressMediaControllerView.ExpressMediaControllerListener).onCloseButtonClicked()
            }
        }
        // Horizontal orientation places the icon text first and the logo image after it, both
        // centered vertically (gravity 16).
        linearLayout.setOrientation(0)
        val layoutParams = ConstraintLayout.LayoutParams(-2, DisplayUtil.dpToPx(this.context, 20.0f))
        layoutParams.topToTop = 0
        layoutParams.endToEnd = 0
        layoutParams.rightMargin = DisplayUtil.dpToPx(this.context, 20.0f)
        layoutParams.topMargin = DisplayUtil.dpToPx(this.context, 54.5f)
        // The badge background falls back to the constant when parsing yields null.
        val parseColor = ColorParser.parse("") ?: -1170720712
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setShape(0)
        gradientDrawable.setColor(parseColor)
        gradientDrawable.setCornerRadius(DisplayUtil.dpToPx(this.context, 4.0f).toFloat())
        linearLayout.setBackground(gradientDrawable)
        if (this.context != null) {
            val textView = TextView(this.context)
            val iconText = this.feedAdInfo.adInfo.ui?.iconText ?: ""
            textView.setText(iconText)
            textView.setTextColor(ColorParser.parse("") ?: -1)
            textView.setTextSize(DisplayUtil.spToPx(this.context, 5.0f).toFloat())
            val layoutParams4 = LinearLayout.LayoutParams(-2, -2)
            layoutParams4.leftMargin = DisplayUtil.dpToPx(this.context, 2.0f)
            layoutParams4.rightMargin = DisplayUtil.dpToPx(this.context, 2.0f)
            layoutParams4.gravity = 16
            val imageView = ImageView(this.context)
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            val dpToPx = DisplayUtil.dpToPx(this.context, 12.0f)
            val layoutParams3 = LinearLayout.LayoutParams(dpToPx, dpToPx)
            layoutParams3.leftMargin = DisplayUtil.dpToPx(this.context, 2.0f)
            layoutParams3.rightMargin = DisplayUtil.dpToPx(this.context, 2.0f)
            layoutParams3.gravity = 16
            imageView.setImageResource(ResDrawables.mid_card_ad_logo)
            if (linearLayout.indexOfChild(textView) == -1) {
                linearLayout.addView(textView, layoutParams4)
            }
            if (linearLayout.indexOfChild(imageView) == -1) {
                linearLayout.addView(imageView, layoutParams3)
            }
        }
        this.rootView.addView(linearLayout, layoutParams)
    }

    // First run fades the button in to its default color; the delayed second run
    // switches it to the highlight color.
    fun startHighlightAnimation() {
        val textView = this.actionButton
        if (textView != null) {
            val background = textView.getBackground()
            // Only a GradientDrawable background can be animated here, and onBind installs one;
            // any other background leaves the method doing nothing.
            if (background != null && background is GradientDrawable) {
                val actionButtonColor = this.feedAdInfo.adInfo.ui?.actionButtonColor
                var endColor = 1308622847
                var startColor = 0
                // The first step fades from 0 up to the default color and reports exposure with
                // action type 25.
                if (this.isFirstAnimation) {
                    val defaultColor = ColorParser.parse("")
                    if (defaultColor != null) {
                        endColor = defaultColor
                    }
                    MADReportManager.reportExpose(this.feedAdInfo.adInfo, ExposureRule(ExposureMode.LOOSE, 0, 50), actionType = 25)
                } else {
                    val defaultColor = ColorParser.parse("")
                    if (defaultColor != null) {
                        endColor = defaultColor
                    }
                    val highlightColor: Int
                    // A nonempty actionButtonColor is parsed; otherwise the other parse is used.
                    // Either parse yielding null gives the fallback constant.
                    if (actionButtonColor != null && actionButtonColor.length != 0) {
                        highlightColor = ColorParser.parse(actionButtonColor) ?: -14494308
                    } else {
                        highlightColor = ColorParser.parse("") ?: -14494308
                    }
                    MADReportManager.reportExpose(this.feedAdInfo.adInfo, ExposureRule(ExposureMode.LOOSE, 0, 50), actionType = 26)
                    // The second step starts from the color the first step ended on and reports
                    // exposure with action type 26.
                    startColor = endColor
                    endColor = highlightColor
                }
                // The animator sets the drawable's color property through setColor, and
                // ArgbEvaluator interpolates each channel instead of the raw int.
                val ofInt = ObjectAnimator.ofInt(background, "color", startColor, endColor)
                ofInt.setDuration(500L)
                ofInt.setEvaluator(ArgbEvaluator())
                ofInt.start()
                // Only onAnimationEnd acts; the other callbacks are empty.
                ofInt.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        val buttonHighlightTime = this@MidCardFeedAdLayout.feedAdInfo.adInfo.ui?.buttonHighlightTime ?: 2000
                        val midCardFeedAdLayout = this@MidCardFeedAdLayout
                        // Only the first step's end schedules the second step, after
                        // buttonHighlightTime in ms (2000 when unset). For a reveal at progress
                        // 1000: a 500 ms fade, a 2000 ms wait, then a 500 ms change to the
                        // highlight color, after which nothing more is scheduled.
                        if (midCardFeedAdLayout.isFirstAnimation) {
                            midCardFeedAdLayout.isFirstAnimation = false
                            midCardFeedAdLayout.actionButton?.postDelayed(midCardFeedAdLayout.highlightRunnable, buttonHighlightTime.toLong())
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }
        }
    }
}
